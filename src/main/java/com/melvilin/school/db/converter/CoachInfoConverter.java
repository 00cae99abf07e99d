/*
 * Lets greenDAO keep a CoachInfo in one text column: on save the object is written out as JSON
 * through JsonUtils, and on load that text is read back into a CoachInfo.
 */
package com.melvilin.school.db.converter;

import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.db.CoachInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 教练信息转 String 转换器
 */
public class CoachInfoConverter implements PropertyConverter<CoachInfo, String> {
    @Override
    public CoachInfo convertToEntityProperty(String databaseValue) {
        CoachInfo data = JsonUtils.read(databaseValue, CoachInfo.class);
        return data;
    }

    @Override
    public String convertToDatabaseValue(CoachInfo entityProperty) {
        String data = JsonUtils.write(entityProperty);
        return data;
    }
}
