/*
 * Standalone console helper. main prints the current epoch time in milliseconds and three random
 * colour components, each from 0 to 255. toPrettyFormat re-indents a JSON object string using Gson
 * pretty printing.
 */
package com.melvilin.school;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

public class JavaTest {

    public static void main(String[] args) {

        System.out.println(System.currentTimeMillis());

        Random random = new Random();
        int r = random.nextInt(256);
        int g = random.nextInt(256);
        int b = random.nextInt(256);
        System.out.println("r="+r+",g="+g+",b="+b);
    }

    public static String toPrettyFormat(String jsonString)
    {
        JsonParser parser = new JsonParser();
        // The input must be a JSON object; an array or primitive makes getAsJsonObject throw.
        JsonObject json = parser.parse(jsonString).getAsJsonObject();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String prettyJson = gson.toJson(json);
        return prettyJson;
    }


}
