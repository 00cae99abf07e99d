/*
 * Keeps a whole list of SportData in one greenDAO text column by writing it as a JSON array on
 * save and parsing it back into a list on load.
 */
package com.melvilin.school.db.converter;

import com.google.gson.reflect.TypeToken;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.db.SportData;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 运动记录的 String 转换器
 */
public class SportDataConverter implements PropertyConverter<List<SportData>, String> {
    @Override
    public List<SportData> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken subclass keeps the full List<SportData> type, which a plain
        // class literal would lose to erasure.
        List<SportData> data = JsonUtils.read(databaseValue, new TypeToken<List<SportData>>() {
        }.getType());
        return data;
    }

    @Override
    public String convertToDatabaseValue(List<SportData> entityProperty) {
        String data = JsonUtils.write(entityProperty);
        return data;
    }
}
