/*
 * Gives one session its LightDao and StateDao. Each DAO works on its own clone of the master's
 * config, so the identity cache belongs to this session alone. Registering each DAO by entity
 * class lets generic session calls on Light or State reach it, and clear() empties both caches.
 */
package com.fenleria.huerestore.models;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lightDaoConfig;
    private final DaoConfig stateDaoConfig;

    private final LightDao lightDao;
    private final StateDao stateDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the get returns null if the DAO was never registered.
        lightDaoConfig = daoConfigMap.get(LightDao.class).clone();
        lightDaoConfig.initIdentityScope(type);

        stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
        stateDaoConfig.initIdentityScope(type);

        lightDao = new LightDao(lightDaoConfig, this);
        stateDao = new StateDao(stateDaoConfig, this);

        // Registering by entity class lets the base session route generic entity calls for Light
        // and State to these DAOs.
        registerDao(Light.class, lightDao);
        registerDao(State.class, stateDao);
    }
    
    /**
     * After this, loads go back to the database instead of returning cached objects.
     */
    public void clear() {
        lightDaoConfig.clearIdentityScope();
        stateDaoConfig.clearIdentityScope();
    }

    public LightDao getLightDao() {
        return lightDao;
    }

    public StateDao getStateDao() {
        return stateDao;
    }

}
