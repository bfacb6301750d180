/*
 * Holds a YL19 lock's fingerprint list, built either empty or from a count and a list of items.
 */
package com.callatro.lib.common.bean.cam;

import java.io.Serializable;
import java.util.List;

/**
 * The fingerprints enrolled on a YL19 lock.
 */
public class YL19Fingerprint {
    /**
     * Stored as given; the constructor does not check it against the size of fingerprints.
     */
    private int fgpNum;
    private List<FingerprintItem> fingerprints;

    /**
     * Leaves fgpNum at 0 and fingerprints null.
     */
    public YL19Fingerprint() {
    }

    public YL19Fingerprint(int fgpNum, List<FingerprintItem> fingerprints) {
        this.fgpNum = fgpNum;
        this.fingerprints = fingerprints;
    }

    public List<FingerprintItem> getFingerprints() {
        return fingerprints;
    }

    /**
     * One enrolled fingerprint: its id on the lock and its name.
     */
    public static class FingerprintItem implements Serializable {
        /**
         * Each item is Serializable on its own, so it can be written out without the enclosing
         * object.
         */
        private int fgpId;
        private String fgpName;

        public int getFgpId() {
            return fgpId;
        }

        public void setFgpId(int fgpId) {
            this.fgpId = fgpId;
        }

        public String getFgpName() {
            return fgpName;
        }

        public void setFgpName(String fgpName) {
            this.fgpName = fgpName;
        }
    }
}
