/*
 * Per-session holder of the SkinDataDao: it clones the master's DaoConfig so this session gets its
 * own identity scope, and clear() empties that cache without touching the database.
 */
package com.pelravo.skmine.topsfm.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig skinDataDaoConfig;

    private final SkinDataDao skinDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so initIdentityScope and clearIdentityScope affect this session only, not the
        // config shared through DaoMaster's map.
        skinDataDaoConfig = daoConfigMap.get(SkinDataDao.class).clone();
        skinDataDaoConfig.initIdentityScope(type);

        skinDataDao = new SkinDataDao(skinDataDaoConfig, this);

        registerDao(SkinData.class, skinDataDao);
    }

    public void clear() {
        skinDataDaoConfig.clearIdentityScope();
    }

    public SkinDataDao getSkinDataDao() {
        return skinDataDao;
    }

}
