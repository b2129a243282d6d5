/*
 * Maps Light rows in the LIGHT table through greenDAO. Static createTable and dropTable manage the
 * schema, bindValues writes the five text columns in Properties order, and readEntity rebuilds
 * entities from a cursor at a column offset. The key type is Void, so getKey, hasKey and readKey
 * report no key. The deep methods LEFT JOIN the STATE table to attach each light's State:
 * getSelectDeep builds and caches the SQL prefix, loadCurrentDeep splits one row into both
 * entities, and queryDeep, loadDeep and loadAllDeepFromCursor run the query. attachEntity and the
 * deep methods need the DaoSession from the two-argument constructor.
 */
package com.fenleria.huerestore.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "LIGHT".
*/
public class LightDao extends AbstractDao<Light, Void> {

    public static final String TABLENAME = "LIGHT";

    /**
     * Properties of entity Light.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used in readEntity; adding one gives the bind
         * indices in bindValues, so IDENTIFIER binds at 1 and SWVERSION at 5.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Modelid = new Property(3, String.class, "modelid", false, "MODELID");
        public final static Property Swversion = new Property(4, String.class, "swversion", false, "SWVERSION");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and getSelectDeep and loadCurrentDeep cannot reach StateDao.
     */
    private DaoSession daoSession;

    /**
     * The cached SELECT ... FROM ... LEFT JOIN prefix, built on the first call to getSelectDeep.
     */
    private String selectDeep;

    public LightDao(DaoConfig config) {
        super(config);
    }
    
    public LightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index statements succeed when the objects
        // already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IDENTIFIER is not a primary key. The unique index created after the table rejects
        // duplicate identifiers, although SQLite allows several NULL identifiers under a unique
        // index.
        db.execSQL("CREATE TABLE " + constraint + "\"LIGHT\" (" +
                "\"IDENTIFIER\" TEXT," + // 0: identifier
                "\"TYPE\" TEXT," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"MODELID\" TEXT," + // 3: modelid
                "\"SWVERSION\" TEXT);"); // 4: swversion
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LIGHT_IDENTIFIER ON LIGHT" +
                " (\"IDENTIFIER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIGHT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Light entity) {
        // The statement is reused across entities. Clearing it first means a null field leaves its
        // parameter unbound, which SQLite stores as NULL, instead of the previous entity's value.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String modelid = entity.getModelid();
        if (modelid != null) {
            stmt.bindString(4, modelid);
        }
 
        String swversion = entity.getSwversion();
        if (swversion != null) {
            stmt.bindString(5, swversion);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Light entity) {
        // Same binding for greenDAO's Database statement wrapper. Both overloads must follow the
        // column order of createTable.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String modelid = entity.getModelid();
        if (modelid != null) {
            stmt.bindString(4, modelid);
        }
 
        String swversion = entity.getSwversion();
        if (swversion != null) {
            stmt.bindString(5, swversion);
        }
    }

    @Override
    protected final void attachEntity(Light entity) {
        super.attachEntity(entity);
        // Each attached Light receives the session that the two-argument constructor stored.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Light entity) {
        // With no key, entities cannot be looked up by key, and updateKeyAfterInsert has nothing
        // to write back.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Light entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Light readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same reader works when LIGHT's
        // columns sit inside a wider joined row. NULL columns become null fields.
        Light entity = new Light(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modelid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // swversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Light entity, int offset) {
        // Overwrites every field of an existing instance, setting to null any field whose column
        // is NULL.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModelid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSwversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Light entity, long rowId) {
        return null;
    }
     
    /**
     * Produces, for example, SELECT T."IDENTIFIER",...,T0."LIGHT_ID",... FROM LIGHT T LEFT JOIN
     * STATE T0 ON T."IDENTIFIER"=T0."LIGHT_ID" followed by a trailing space, so a WHERE clause can
     * be appended directly. The LEFT JOIN keeps lights that have no STATE row, with their T0
     * columns NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getStateDao().getAllColumns());

            builder.append(" FROM LIGHT T");

            builder.append(" LEFT JOIN STATE T0 ON T.\"IDENTIFIER\"=T0.\"LIGHT_ID\"");

            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Light loadCurrentDeep(Cursor cursor, boolean lock) {
        // LIGHT's columns come first in the row, from offset 0. State's columns start right after
        // them, at index 5, because LIGHT has five columns.
        Light entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // When loadCurrentOther yields null, as for a light with no STATE row from the LEFT JOIN,
        // setState is skipped.
        State state = loadCurrentOther(daoSession.getStateDao(), cursor, offset);
        if (state != null) {
            entity.setState(state);
        }

        return entity;    
    }

    public Light loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string bind argument for the WHERE placeholder rather than
        // concatenated into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. Two or more rows throw, for example "Expected unique
            // result, but count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single load does not run under the identity-scope
            // lock taken in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Light objects. */
    public List<Light> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Light> list = new ArrayList<Light>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope lock is held for the whole loop, which is why loadCurrentDeep is called
            // with lock false. reserveRoom sizes the scope for count entries, and the finally
            // block releases the lock even if reading throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed even when loading throws, so callers must not use it afterwards.
     */
    protected List<Light> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Light> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the prefix, so it must be a full clause using the
        // aliases T and T0, such as "WHERE T.\"NAME\"=?", with one selectionArg for each
        // placeholder.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
