/*
 * Maps State rows in the STATE table, keyed by the light's identifier in the text column LIGHT_ID.
 * bindValues writes seven columns in Properties order, turning booleans into 0 or 1 and the xy
 * list into text through FloatListConverter. readEntity reverses these conversions from a cursor
 * at a given offset. LightDao's deep queries join this table and read its columns from an offset
 * after LIGHT's. Because the key is LIGHT_ID itself, updateKeyAfterInsert returns it rather than
 * the SQLite row id.
 */
package com.fenleria.huerestore.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "STATE".
*/
public class StateDao extends AbstractDao<State, String> {

    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks LIGHT_ID as the primary key. It is the column that LightDao's join
         * matches against LIGHT.IDENTIFIER.
         */
        public final static Property LightId = new Property(0, String.class, "lightId", true, "LIGHT_ID");
        public final static Property On = new Property(1, Boolean.class, "on", false, "ON");
        public final static Property Brightness = new Property(2, Integer.class, "brightness", false, "BRIGHTNESS");
        public final static Property Ct = new Property(3, Integer.class, "ct", false, "CT");
        /**
         * Declared as String because the list is stored as TEXT and converted by xyConverter.
         */
        public final static Property Xy = new Property(4, String.class, "xy", false, "XY");
        public final static Property Transitiontime = new Property(5, Integer.class, "transitiontime", false, "TRANSITIONTIME");
        public final static Property Reachable = new Property(6, Boolean.class, "reachable", false, "REACHABLE");
    }

    /**
     * One converter per DAO, shared by both bindValues overloads and both readEntity overloads.
     */
    private final FloatListConverter xyConverter = new FloatListConverter();

    public StateDao(DaoConfig config) {
        super(config);
    }
    
    public StateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LIGHT_ID is NOT NULL, so the database rejects a State inserted with a null lightId.
        // Boolean properties are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" +
                "\"LIGHT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: lightId
                "\"ON\" INTEGER," + // 1: on
                "\"BRIGHTNESS\" INTEGER," + // 2: brightness
                "\"CT\" INTEGER," + // 3: ct
                "\"XY\" TEXT," + // 4: xy
                "\"TRANSITIONTIME\" INTEGER," + // 5: transitiontime
                "\"REACHABLE\" INTEGER);"); // 6: reachable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, State entity) {
        // The statement is reused. Clearing it means a null field stays unbound and is stored as
        // NULL, instead of the previous entity's value.
        stmt.clearBindings();
 
        String lightId = entity.getLightId();
        if (lightId != null) {
            stmt.bindString(1, lightId);
        }
 
        Boolean on = entity.getOn();
        if (on != null) {
            // true is bound as 1 and false as 0, while null leaves the column NULL.
            stmt.bindLong(2, on ? 1L: 0L);
        }
 
        Integer brightness = entity.getBrightness();
        if (brightness != null) {
            stmt.bindLong(3, brightness);
        }
 
        Integer ct = entity.getCt();
        if (ct != null) {
            stmt.bindLong(4, ct);
        }
 
        List<Float> xy = entity.getXy();
        if (xy != null) {
            // The list is stored as the converter's text form, and only when the list is non-null.
            stmt.bindString(5, xyConverter.convertToDatabaseValue(xy));
        }
 
        Integer transitiontime = entity.getTransitiontime();
        if (transitiontime != null) {
            stmt.bindLong(6, transitiontime);
        }
 
        Boolean reachable = entity.getReachable();
        if (reachable != null) {
            stmt.bindLong(7, reachable ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, State entity) {
        // Same binding for greenDAO's Database statement wrapper. Both overloads must keep the
        // column indices 1 to 7 in sync with createTable.
        stmt.clearBindings();
 
        String lightId = entity.getLightId();
        if (lightId != null) {
            stmt.bindString(1, lightId);
        }
 
        Boolean on = entity.getOn();
        if (on != null) {
            stmt.bindLong(2, on ? 1L: 0L);
        }
 
        Integer brightness = entity.getBrightness();
        if (brightness != null) {
            stmt.bindLong(3, brightness);
        }
 
        Integer ct = entity.getCt();
        if (ct != null) {
            stmt.bindLong(4, ct);
        }
 
        List<Float> xy = entity.getXy();
        if (xy != null) {
            stmt.bindString(5, xyConverter.convertToDatabaseValue(xy));
        }
 
        Integer transitiontime = entity.getTransitiontime();
        if (transitiontime != null) {
            stmt.bindLong(6, transitiontime);
        }
 
        Boolean reachable = entity.getReachable();
        if (reachable != null) {
            stmt.bindLong(7, reachable ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(State entity) {
        // Both a null entity and a null lightId give a null key.
        if(entity != null) {
            return entity.getLightId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(State entity) {
        return entity.getLightId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public State readEntity(Cursor cursor, int offset) {
        State entity = new State(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // lightId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // on
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // brightness
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ct
            cursor.isNull(offset + 4) ? null : xyConverter.convertToEntityProperty(cursor.getString(offset + 4)), // xy
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // transitiontime
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // reachable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        // Overwrites every field of an existing instance, including nulls for NULL columns.
        entity.setLightId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOn(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setBrightness(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCt(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setXy(cursor.isNull(offset + 4) ? null : xyConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setTransitiontime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReachable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read at the given offset. A NULL here, as in a LEFT JOIN row with no matching
        // state, gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(State entity, long rowId) {
        // The primary key is text, so rowId is ignored and the entity's own lightId is the key.
        return entity.getLightId();
    }
}
