/*
 * Gson adapter for Double that turns JSON null and blank strings into 0 and parses both JSON
 * numbers and quoted numeric text; writing passes the value through unchanged.
 */
package com.melvilin.school.http.okhttp;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads the backend's double fields leniently: null and "" become 0, numbers may come as strings.
 */
public class DoubleAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0d;
        }
        // nextString accepts a number token as well as a string token, so 12.5 and "12.5" both
        // parse to 12.5, and trimming lets "  " count as empty.
        String value = in.nextString().trim();
        return value.isEmpty() ? 0d : Double.parseDouble(value);
    }
}
