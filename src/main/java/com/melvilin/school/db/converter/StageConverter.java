/*
 * Same scheme for a list of Stage: greenDAO saves it as one JSON text value and turns that text
 * back into a List<Stage> when an entity is loaded.
 */
package com.melvilin.school.db.converter;

import com.google.gson.reflect.TypeToken;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.db.Stage;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * stage集合 · 记录的 String 转换器
 */
public class StageConverter implements PropertyConverter<List<Stage>, String> {

    @Override
    public List<Stage> convertToEntityProperty(String databaseValue) {
        // The TypeToken's Type carries the element type, so entries can be read as Stage objects;
        // a bare List class would carry none.
        List<Stage> data = JsonUtils.read(databaseValue,
                new TypeToken<List<Stage>>() {
                }.getType());
        return data;
    }

    @Override
    public String convertToDatabaseValue(List<Stage> entityProperty) {
        String data = JsonUtils.write(entityProperty);
        return data;
    }
}
