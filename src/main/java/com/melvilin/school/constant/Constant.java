package com.melvilin.school.constant;

public final class Constant {

    private Constant() {
    }

    public static final class ApiConfig {

        /**
         * 课程类型: course_type n (from 1) is COURSE_TYPE_ARRAY[n - 1]; the pickers store index + 1.
         */
        public static final String[] COURSE_TYPE_ARRAY = {"新授课", "复习课", "综合课", "考核课"};

        private ApiConfig() {
        }
    }
}
