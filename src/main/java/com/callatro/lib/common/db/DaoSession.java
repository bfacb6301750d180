/*
 * Holds one DAO per entity table, all sharing the session's database and identity scope type. The
 * constructor clones each DaoConfig from the map DaoMaster built, so caches kept in one session
 * are separate from those of another session made from the same master. Each DAO is then built
 * from its cloned config and registered under its entity class. This lets the generic
 * AbstractDaoSession methods route an entity to the right DAO. clear drops all cached entities so
 * that later queries rebuild objects from the database.
 */
package com.callatro.lib.common.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each carries this session's identity scope.
     */
    private final DaoConfig addedIRDataDaoConfig;
    private final DaoConfig airConditionIRDataDaoConfig;
    private final DaoConfig fcmTopicDaoConfig;
    private final DaoConfig ipcLockDaoConfig;
    private final DaoConfig offlineSmartLockDaoConfig;
    private final DaoConfig ptzPositionDaoConfig;
    private final DaoConfig remoteDetailDaoConfig;

    private final AddedIRDataDao addedIRDataDao;
    private final AirConditionIRDataDao airConditionIRDataDao;
    private final FcmTopicDao fcmTopicDao;
    private final IpcLockDao ipcLockDao;
    private final OfflineSmartLockDao offlineSmartLockDao;
    private final PtzPositionDao ptzPositionDao;
    private final RemoteDetailDao remoteDetailDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The DAO class must have been registered by DaoMaster, or get returns null and clone
        // throws NullPointerException; cloning keeps initIdentityScope from altering the master's
        // shared config.
        addedIRDataDaoConfig = daoConfigMap.get(AddedIRDataDao.class).clone();
        addedIRDataDaoConfig.initIdentityScope(type);

        airConditionIRDataDaoConfig = daoConfigMap.get(AirConditionIRDataDao.class).clone();
        airConditionIRDataDaoConfig.initIdentityScope(type);

        fcmTopicDaoConfig = daoConfigMap.get(FcmTopicDao.class).clone();
        fcmTopicDaoConfig.initIdentityScope(type);

        ipcLockDaoConfig = daoConfigMap.get(IpcLockDao.class).clone();
        ipcLockDaoConfig.initIdentityScope(type);

        offlineSmartLockDaoConfig = daoConfigMap.get(OfflineSmartLockDao.class).clone();
        offlineSmartLockDaoConfig.initIdentityScope(type);

        ptzPositionDaoConfig = daoConfigMap.get(PtzPositionDao.class).clone();
        ptzPositionDaoConfig.initIdentityScope(type);

        remoteDetailDaoConfig = daoConfigMap.get(RemoteDetailDao.class).clone();
        remoteDetailDaoConfig.initIdentityScope(type);

        // Built after every config has its identity scope, because each DAO takes its scope from
        // its config.
        addedIRDataDao = new AddedIRDataDao(addedIRDataDaoConfig, this);
        airConditionIRDataDao = new AirConditionIRDataDao(airConditionIRDataDaoConfig, this);
        fcmTopicDao = new FcmTopicDao(fcmTopicDaoConfig, this);
        ipcLockDao = new IpcLockDao(ipcLockDaoConfig, this);
        offlineSmartLockDao = new OfflineSmartLockDao(offlineSmartLockDaoConfig, this);
        ptzPositionDao = new PtzPositionDao(ptzPositionDaoConfig, this);
        remoteDetailDao = new RemoteDetailDao(remoteDetailDaoConfig, this);

        // Keys are entity classes rather than DAO classes, so insert, update or delete called on
        // the session with an entity finds its DAO here.
        registerDao(AddedIRData.class, addedIRDataDao);
        registerDao(AirConditionIRData.class, airConditionIRDataDao);
        registerDao(FcmTopic.class, fcmTopicDao);
        registerDao(IpcLock.class, ipcLockDao);
        registerDao(OfflineSmartLock.class, offlineSmartLockDao);
        registerDao(PtzPosition.class, ptzPositionDao);
        registerDao(RemoteDetail.class, remoteDetailDao);
    }
    
    /**
     * Only empties the caches; entity objects already handed out keep their values, and later
     * loads of the same key create new objects.
     */
    public void clear() {
        addedIRDataDaoConfig.clearIdentityScope();
        airConditionIRDataDaoConfig.clearIdentityScope();
        fcmTopicDaoConfig.clearIdentityScope();
        ipcLockDaoConfig.clearIdentityScope();
        offlineSmartLockDaoConfig.clearIdentityScope();
        ptzPositionDaoConfig.clearIdentityScope();
        remoteDetailDaoConfig.clearIdentityScope();
    }

    public AddedIRDataDao getAddedIRDataDao() {
        return addedIRDataDao;
    }

    public AirConditionIRDataDao getAirConditionIRDataDao() {
        return airConditionIRDataDao;
    }

    public FcmTopicDao getFcmTopicDao() {
        return fcmTopicDao;
    }

    public IpcLockDao getIpcLockDao() {
        return ipcLockDao;
    }

    public OfflineSmartLockDao getOfflineSmartLockDao() {
        return offlineSmartLockDao;
    }

    public PtzPositionDao getPtzPositionDao() {
        return ptzPositionDao;
    }

    public RemoteDetailDao getRemoteDetailDao() {
        return remoteDetailDao;
    }

}
