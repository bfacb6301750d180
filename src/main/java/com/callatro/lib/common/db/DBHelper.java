/*
 * Wraps a single greenDAO DaoSession taken from AppContext and exposes save, query, update and
 * delete calls for PTZ positions, FCM topics, added IR data, air-conditioner IR data, remote
 * details, IPC locks and offline smart locks. Callers reach it through getInstance, which must run
 * before any other method because that call is what fills the static daoSession field. Most
 * lookups build a fresh QueryBuilder, add one equality condition and call list(). The
 * single-result getters return the first match or null. Only the delete methods are synchronized,
 * so they serialize with each other but not with reads or saves.
 */
package com.callatro.lib.common.db;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBHelper {
    private static DBHelper instance;
    /**
     * Fetched from AppContext only on the first getInstance call and kept afterwards; every method
     * below reads it, so it is null until getInstance has run once.
     */
    private static DaoSession daoSession;

    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
            daoSession = AppContext.getInstance().getDaoSession();
        }
        return instance;
    }

    /**
     * Returns -1 for a null position, otherwise the row ID from insertOrReplace, which overwrites
     * any stored row with the same key.
     */
    public long savePtzPoint(PtzPosition position) {
        if (position == null) {
            return -1;
        }
        return daoSession.getPtzPositionDao().insertOrReplace(position);
    }

    public List<PtzPosition> getPtzPositionList() {
        return daoSession.getPtzPositionDao().queryBuilder().list();
    }

    /**
     * Counts rows whose Uuid equals the argument and returns 0 when ListUtils reports the result
     * empty.
     */
    public int getPtzPositionCount(String uuid) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.Uuid.eq(uuid));
        // Each qb.list() call runs the query again, so a non-empty result is fetched twice here.
        return !ListUtils.isEmpty(qb.list()) ? qb.list().size() : 0;
    }

    /**
     * Returns the first row whose SaveTime equals saveTime, or null when none matches; the query
     * runs once for the size check and again for get(0).
     */
    public PtzPosition getPtzPosition(long saveTime) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.SaveTime.eq(saveTime));
        if (qb.list().size() > 0) {
            return qb.list().get(0);
        }
        return null;
    }

    public List<PtzPosition> getPtzPositionByUUID(String uuid) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.Uuid.eq(uuid));
        return qb.list();
    }

    /**
     * order is a zero-based index into the rows matching uuid, in whatever order the query returns
     * them, since no ordering is applied; for example order 2 deletes the third match, and an
     * order outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public synchronized void deletePtzPositionByUUID(String uuid, int order) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.Uuid.eq(uuid));
        PtzPosition position = qb.list().get(order);
        daoSession.getPtzPositionDao().delete(position);
    }

    /**
     * Passes logTime straight to deleteByKey, so it removes only a row whose primary key equals
     * that value.
     */
    public synchronized void deletePtzPositionBySaveTime(long logTime) {
        daoSession.getPtzPositionDao().deleteByKey(logTime);
    }

    public void updatePtzPoint(PtzPosition point) {
        daoSession.getPtzPositionDao().update(point);
    }

    /**
     * Writes every position in the list inside one transaction.
     */
    public void updatePtzPointInTx(List<PtzPosition> list) {
        daoSession.getPtzPositionDao().updateInTx(list);
    }

    /**
     * Finds the stored row by newPoint's current save time and copies the name and the SD
     * horizontal and vertical values and steps onto it. It then replaces the row's save time with
     * saveTime and writes it back; when no row matches, nothing is written.
     */
    public void updatePtzPoint(PtzPosition newPoint, long saveTime) {
        if (newPoint == null) {
            return;
        }
        PtzPosition point = getPtzPosition(newPoint.getSaveTime());
        if (point != null) {
            point.setPositionName(newPoint.getPositionName());
            // saveTime is the new value; newPoint.getSaveTime() was used only to locate the row.
            point.setSaveTime(saveTime);
            point.setSdHorizontal(newPoint.getSdHorizontal());
            point.setSdStepH(newPoint.getSdStepH());
            point.setSdVertical(newPoint.getSdVertical());
            point.setSdStepV(newPoint.getSdStepV());
            daoSession.getPtzPositionDao().update(point);
        }
    }

    public long saveFcmTopic(FcmTopic topic) {
        if (topic == null) return -1;
        return daoSession.getFcmTopicDao().insertOrReplace(topic);
    }

    /**
     * Deletes the first row whose Topic equals topic; a topic that is not stored makes get(0)
     * throw IndexOutOfBoundsException.
     */
    public synchronized void deleteFcmTopic(String topic) {
        QueryBuilder<FcmTopic> qb = daoSession.getFcmTopicDao().queryBuilder();
        qb.where(FcmTopicDao.Properties.Topic.eq(topic));
        FcmTopic fcmTopic = qb.list().get(0);
        daoSession.getFcmTopicDao().delete(fcmTopic);
    }

    public List<FcmTopic> getFcmTopics() {
        return daoSession.getFcmTopicDao().queryBuilder().list();
    }

    public void deleteFcmTopics() {
        daoSession.getFcmTopicDao().deleteAll();
    }

    public long saveIRData(AddedIRData data) {
        if (data == null) {
            return -1;
        }
        return daoSession.getAddedIRDataDao().insertOrReplace(data);
    }

    public List<AddedIRData> getAllAddedIrData() {
        return daoSession.getAddedIRDataDao().queryBuilder().list();
    }

    public List<AddedIRData> getAddedIrDataByUid(String uid) {
        QueryBuilder<AddedIRData> qb = daoSession.getAddedIRDataDao().queryBuilder();
        qb.where(AddedIRDataDao.Properties.Uid.eq(uid));
        return qb.list();
    }

    /**
     * Matches on the IrId_Uid column and returns the first hit or null.
     */
    public AddedIRData getAddedIrDataByKey(String ir_id) {
        QueryBuilder<AddedIRData> qb = daoSession.getAddedIRDataDao().queryBuilder();
        qb.where(AddedIRDataDao.Properties.IrId_Uid.eq(ir_id));
        if (qb.list().size() > 0) {
            return qb.list().get(0);
        }
        return null;
    }

    public synchronized void deleteAddedIrDataByIrid(String irId) {
        daoSession.getAddedIRDataDao().deleteByKey(irId);
    }

    public long saveAirConditionIR(AirConditionIRData data) {
        if (data == null) {
            return -1;
        }
        return daoSession.getAirConditionIRDataDao().insertOrReplace(data);
    }

    /**
     * Same lookup pattern as getAddedIrDataByKey, on the air-conditioner table's IrId_Uid column.
     */
    public AirConditionIRData getAirConditionIRById(String id) {
        QueryBuilder<AirConditionIRData> qb = daoSession.getAirConditionIRDataDao().queryBuilder();
        qb.where(AirConditionIRDataDao.Properties.IrId_Uid.eq(id));
        if (qb.list().size() > 0) {
            return qb.list().get(0);
        }
        return null;
    }

    public List<AirConditionIRData> getAirConditionAllIR() {
        return daoSession.getAirConditionIRDataDao().queryBuilder().list();
    }

    public void updateAirConditionIR(AirConditionIRData data) {
        daoSession.getAirConditionIRDataDao().update(data);
    }

    public synchronized void deleteAirConditionIRById(String id) {
        daoSession.getAirConditionIRDataDao().deleteByKey(id);
    }

    /**
     * Removes all added-IR rows and all air-conditioner IR rows for uid. Each table is cleared in
     * its own transaction, so the two deletes do not form one atomic step.
     */
    public synchronized void deleteIrByUid(String uid) {
        // 删除已添加的红外数据
        QueryBuilder<AddedIRData> qb = daoSession.getAddedIRDataDao().queryBuilder();
        qb.where(AddedIRDataDao.Properties.Uid.eq(uid));
        List<AddedIRData> list = qb.list();
        daoSession.getAddedIRDataDao().deleteInTx(list);

        // 删除空调的
        QueryBuilder<AirConditionIRData> qb2 = daoSession.getAirConditionIRDataDao().queryBuilder();
        qb2.where(AirConditionIRDataDao.Properties.Uid.eq(uid));
        List<AirConditionIRData> list2 = qb2.list();
        daoSession.getAirConditionIRDataDao().deleteInTx(list2);
    }

    public long saveRemoteDetail(RemoteDetail detail) {
        if (detail == null) {
            return -1;
        }
        return daoSession.getRemoteDetailDao().insertOrReplace(detail);
    }

    public synchronized void deleteRemoteDetailById(String irid) {
        daoSession.getRemoteDetailDao().deleteByKey(irid);
    }

    public RemoteDetail getRemoteDetail(String irid) {
        QueryBuilder<RemoteDetail> qb = daoSession.getRemoteDetailDao().queryBuilder();
        qb.where(RemoteDetailDao.Properties.Irid.eq(irid));
        if (qb.list().size() > 0) {
            return qb.list().get(0);
        }
        return null;
    }

    public long saveSmartLock(IpcLock ipcLock) {
        if (ipcLock == null) {
            return -1;
        }
        return daoSession.getIpcLockDao().insertOrReplace(ipcLock);
    }

    public IpcLock getSmartLockByUid(String uid) {
        QueryBuilder<IpcLock> qb = daoSession.getIpcLockDao().queryBuilder();
        qb.where(IpcLockDao.Properties.Uid.eq(uid));
        if (qb.list().size() > 0) {
            return qb.list().get(0);
        }
        return null;
    }

    public synchronized void deleteSmartLockById(String uid) {
        daoSession.getIpcLockDao().deleteByKey(uid);
    }

    /**
     * Sets every stored lock's temporary password to the empty string and writes them all back in
     * one transaction; an empty table is left untouched.
     */
    public void clearSmartLockTempPwd() {
        List<IpcLock> list = daoSession.getIpcLockDao().queryBuilder().list();
        if (!ListUtils.isEmpty(list)) {
            for (int x = 0; x < list.size(); x++) {
                list.get(x).setTempPwd("");
            }
            daoSession.getIpcLockDao().updateInTx(list);
        }
    }

    public long saveOfflineSmartLock(OfflineSmartLock lock) {
        if (lock == null) {
            return -1;
        }
        return daoSession.getOfflineSmartLockDao().insertOrReplace(lock);
    }

    /**
     * Deletes all rows whose LockMac equals mac directly in SQL. Entities already loaded stay in
     * the session's identity scope, which is why getAllOfflineLockList clears the session before
     * reading.
     */
    public void delOfflineSmartLockByMac(String mac){
        final QueryBuilder<OfflineSmartLock> qb = daoSession.getOfflineSmartLockDao().queryBuilder();
        qb.where(OfflineSmartLockDao.Properties.LockMac.eq(mac));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void insertOfflineLockList(List<OfflineSmartLock> list){
        if (list == null || list.isEmpty()) {
            return;
        }
        // insertOrReplaceInTx writes the whole list in one transaction, replacing rows with
        // matching keys; null or empty input returns early.
        daoSession.getOfflineSmartLockDao().insertOrReplaceInTx(list);
    }

    public List<OfflineSmartLock> getAllOfflineLockList(){
        // Empties the identity scope of every DAO in the session, not only the offline lock one,
        // so the list below is built from fresh rows rather than cached objects.
        daoSession.clear();
        return daoSession.getOfflineSmartLockDao().queryBuilder().list();
    }
}
