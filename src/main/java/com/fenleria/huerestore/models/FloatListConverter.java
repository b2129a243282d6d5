package com.fenleria.huerestore.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts a list of floats to a comma-joined string and back, and null maps to null both ways.
 * Each value is followed by a comma, so [0.3, 0.5] becomes "0.3,0.5,", and split drops the
 * trailing empty piece when reading it back. Any piece that is not a number becomes 0 and its
 * stack trace is printed. An empty list is stored as "", which reads back as the one-item list
 * [0.0].
 */
class FloatListConverter  {

    public Object convertToDatabaseValue(Object input) {
        return convertToDatabaseValue((List<Float>) input);
    }

    public String convertToDatabaseValue(List<Float> entityProperty) {
        if(entityProperty == null) {
            return null;
        }
        else {
            StringBuilder sb = new StringBuilder();
            for(Float f: entityProperty) {
                sb.append(f);
                sb.append(",");
            }
            return sb.toString();
        }
    }

    public Object convertToEntityProperty(Object input) {
        return convertToEntityProperty((String) input);
    }

    public List<Float> convertToEntityProperty(String databaseValue) {
        if(databaseValue == null) {
            return null;
        }
        else {
            List<String> pieces = Arrays.asList(databaseValue.split(","));
            ArrayList<Float> floats = new ArrayList<Float>();
            for(String piece: pieces) {
                try {
                    floats.add(Float.valueOf(piece));
                }catch(NumberFormatException e) {
                    floats.add(Float.valueOf(0f));
                    e.printStackTrace();
                }
            }
            return floats;
        }
    }
}
