/*
 * Holds one light's bridge data and serves as a greenDAO active entity. Once __setDaoSession
 * attaches a session, getState loads the light's State lazily and caches it, and delete, update
 * and refresh forward to LightDao. setState and the lazy load keep the state field, its resolved
 * key and the identifier in step under the object's lock. A parcel carries only the five string
 * fields, so an unparceled light has no state and no session until one is attached.
 */
package com.fenleria.huerestore.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity whose identifier serves both as its own key and as the key of its State.
 * The session, DAO and resolved key are transient.
 */
public class Light implements Parcelable {
    private String identifier;
    private String type;
    private String name;
    private String modelid;
    private String swversion;
    private State state;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LightDao myDao;

    /**
     * The identifier the cached state was loaded or set for; getState reloads whenever it is not
     * the same String object as the current identifier.
     */
    private transient String stateResolvedKey;

    /**
     * Reads in the order writeToParcel writes the five strings.
     */
    protected Light(Parcel in) {
        identifier = in.readString();
        type = in.readString();
        name = in.readString();
        modelid = in.readString();
        swversion = in.readString();
    }

    public static final Creator<Light> CREATOR = new Creator<Light>() {
        @Override
        public Light createFromParcel(Parcel in) {
            return new Light(in);
        }

        @Override
        public Light[] newArray(int size) {
            return new Light[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(modelid);
        dest.writeString(swversion);
    }

    public Light() {}

    public Light(String identifier, String type, String name, String modelid, String swversion) {
        this.identifier = identifier;
        this.type = type;
        this.name = name;
        this.modelid = modelid;
        this.swversion = swversion;
    }

    /**
     * Passing null detaches the light, after which delete, update, refresh and an unresolved
     * getState throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLightDao() : null;
    }

    /**
     * Returns the cached state without touching the database, so it works on detached or
     * unparceled lights where getState would throw.
     */
    public State getStateNoDao() {
        return state;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelid() {
        return this.modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getSwversion() {
        return this.swversion;
    }

    public void setSwversion(String swversion) {
        this.swversion = swversion;
    }

    @Override
    public String toString() {

        String ret = getIdentifier() + " ";

        // Reads the field directly rather than calling getState, so printing never loads from the
        // database and never throws when detached.
        return   (state != null)? ret + "State: " +state.toString() : ret+"State: null";

    }

    /** To-one relationship, resolved on first access. */
    public State getState() {
        String __key = this.identifier;
        // The comparison is by reference: a load happens on the first call, or after the
        // identifier is replaced by another String object even with equal text.
        if (stateResolvedKey == null || stateResolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StateDao targetDao = daoSession.getStateDao();
            // load can return null when no row has this key, and that null is then cached for the
            // key.
            State stateNew = targetDao.load(__key);
            // The database load runs outside the lock; only the two field writes are synchronized,
            // so state and key always change together.
            synchronized (this) {
                state = stateNew;
                stateResolvedKey = __key;
            }
        }
        return state;
    }

    public void setState(State state) {
        synchronized (this) {
            this.state = state;
            // Setting a state also rekeys the light. A state whose lightId is "3" makes both
            // identifier and resolved key "3", so the next getState returns it without a load;
            // null clears the identifier.
            identifier = (state == null) ? null : state.getLightId();
            stateResolvedKey = identifier;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so a light built here or unparceled must be
        // attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
