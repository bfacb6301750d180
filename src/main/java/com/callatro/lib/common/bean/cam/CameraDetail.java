/*
 * Holds one snapshot of a camera's description, filled by a single constructor call whose
 * parameters follow the field declarations one for one. Most values are fixed once built, but a
 * few setters let a held instance be updated in place. Getters hand back exactly what was passed,
 * nulls included, because nothing is checked or converted. toString prints only a subset of the
 * fields.
 */
package com.callatro.lib.common.bean.cam;

/**
 * Hardware and firmware description of a camera (IOCtrl 32529, kept in AppContext for the current
 * camera). The constructor takes the values in the order Camera's parser passes them. Flags such
 * as lan, ptz, mic or tfcard are 1 when the camera has the part; sizes are in MB.
 */
public class CameraDetail {
    /**
     * Strings and ints are interleaved here in the same order as the constructor's parameters, so
     * keep the two lists aligned when adding a field.
     */
    private String uid;
    private String macaddr;
    private String hardwareVersion;
    private String cpu;
    private String sensor;
    /**
     * Memory and flash values start here and are stored exactly as given, with no unit conversion.
     */
    private int ddrform;
    private int ddrsize;
    private int flashtype;
    private int flashsize;
    private int lan;
    private int wireless;
    private String ipaddr;
    private String netmask;
    private int ptz;
    private int talk;
    private int speaker;
    private int mic;
    private int ircut;
    private int infrared;
    /**
     * The total and free card capacities sit apart, with tfcard through usbstorage between them,
     * in both the fields and the constructor.
     */
    private int sdcapacitytotal;
    private int tfcard;
    private int photoresistors;
    private int button;
    private int light;
    private int usbstorage;
    private int sdcapacityleft;
    private String lens;
    private int mcuVersion;
    private String softwareVersion;
    private String videoformat;
    /**
     * An int here, unlike the long held by CameraCommProtocolVersion.
     */
    private int protocol;
    private int productID1;
    private int productID2;
    private int fliplevel;
    private int flashing;
    private int motionenable;
    private int traceEnable;
    private String audioformat;
    private String gwaddr;
    /**
     * These two version fields start with capitals, so their getters are getIOTCApisVersion and
     * getAVApisVersion.
     */
    private String IOTCApisVersion;
    private String AVApisVersion;
    private String snapshot;
    private int motionsensitivity;
    private String wifissid;
    private int wifiDtimStrengthVal;
    private int fullDuplexVal;
    private String wifiIp;
    private String wifiMask;
    private int frameRate;
    private int qualitylevel;
    private int resolution;
    private int p2pVersion;
    private int rssi;

    /**
     * Arguments are positional and many neighbouring ones share a type, so two ints passed in
     * swapped order still compile and each is stored under the other's name. Check a call against
     * this list one parameter at a time. No argument is validated or defaulted.
     */
    public CameraDetail(String uid, String macaddr, String hardwareVersion, String cpu, String sensor,
                        int ddrform, int ddrsize, int flashtype, int flashsize, int lan, int wireless,
                        String ipaddr, String netmask, int ptz, int talk, int speaker, int mic, int ircut,
                        int infrared, int sdcapacitytotal, int tfcard, int photoresistors, int button,
                        int light, int usbstorage, int sdcapacityleft, String lens, int mcuVersion,
                        String softwareVersion, String videoformat, int protocol, int productID1,
                        int productID2, int fliplevel, int flashing, int motionenable, int traceEnable,
                        String audioformat, String gwaddr, String IOTCApisVersion, String AVApisVersion,
                        String snapshot, int motionsensitivity, String wifissid, int wifiDtimStrengthVal,
                        int fullDuplexVal, String wifiIp, String wifiMask, int frameRate, int qualitylevel,
                        int resolution, int p2pVersion, int rssi) {
        // Each assignment copies a parameter into the field of the same name, in declaration
        // order, so a line out of step with the list above is easy to spot.
        this.uid = uid;
        this.macaddr = macaddr;
        this.hardwareVersion = hardwareVersion;
        this.cpu = cpu;
        this.sensor = sensor;
        this.ddrform = ddrform;
        this.ddrsize = ddrsize;
        this.flashtype = flashtype;
        this.flashsize = flashsize;
        this.lan = lan;
        this.wireless = wireless;
        this.ipaddr = ipaddr;
        this.netmask = netmask;
        this.ptz = ptz;
        this.talk = talk;
        this.speaker = speaker;
        this.mic = mic;
        this.ircut = ircut;
        this.infrared = infrared;
        this.sdcapacitytotal = sdcapacitytotal;
        this.tfcard = tfcard;
        this.photoresistors = photoresistors;
        this.button = button;
        this.light = light;
        this.usbstorage = usbstorage;
        this.sdcapacityleft = sdcapacityleft;
        this.lens = lens;
        this.mcuVersion = mcuVersion;
        this.softwareVersion = softwareVersion;
        this.videoformat = videoformat;
        this.protocol = protocol;
        this.productID1 = productID1;
        this.productID2 = productID2;
        this.fliplevel = fliplevel;
        this.flashing = flashing;
        this.motionenable = motionenable;
        this.traceEnable = traceEnable;
        this.audioformat = audioformat;
        this.gwaddr = gwaddr;
        this.IOTCApisVersion = IOTCApisVersion;
        this.AVApisVersion = AVApisVersion;
        this.snapshot = snapshot;
        this.motionsensitivity = motionsensitivity;
        this.wifissid = wifissid;
        this.wifiDtimStrengthVal = wifiDtimStrengthVal;
        this.fullDuplexVal = fullDuplexVal;
        this.wifiIp = wifiIp;
        this.wifiMask = wifiMask;
        this.frameRate = frameRate;
        this.qualitylevel = qualitylevel;
        this.resolution = resolution;
        this.p2pVersion = p2pVersion;
        this.rssi = rssi;
    }

    public String getUid() {
        return uid;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getCpu() {
        return cpu;
    }

    public String getSensor() {
        return sensor;
    }

    public int getDdrform() {
        return ddrform;
    }

    public int getDdrsize() {
        return ddrsize;
    }

    public int getFlashtype() {
        return flashtype;
    }

    public int getFlashsize() {
        return flashsize;
    }

    public int getLan() {
        return lan;
    }

    public int getWireless() {
        return wireless;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getNetmask() {
        return netmask;
    }

    public int getPtz() {
        return ptz;
    }

    public int getTalk() {
        return talk;
    }

    public int getSpeaker() {
        return speaker;
    }

    public int getMic() {
        return mic;
    }

    public int getIrcut() {
        return ircut;
    }

    public int getInfrared() {
        return infrared;
    }

    /**
     * Read together with getSdcapacityleft; the total has no setter, so only the free value can
     * change after construction.
     */
    public int getSdcapacitytotal() {
        return sdcapacitytotal;
    }

    public int getTfcard() {
        return tfcard;
    }

    public int getPhotoresistors() {
        return photoresistors;
    }

    public int getButton() {
        return button;
    }

    public int getLight() {
        return light;
    }

    public int getUsbstorage() {
        return usbstorage;
    }

    public int getSdcapacityleft() {
        return sdcapacityleft;
    }

    /**
     * Together with the setters for fliplevel, flashing, motionenable, motionsensitivity,
     * traceEnable and fullDuplexVal, this is the only way to change the object after construction;
     * every other field keeps its constructor value.
     */
    public void setSdcapacityleft(int sdcapacityleft) {
        this.sdcapacityleft = sdcapacityleft;
    }

    public String getLens() {
        return lens;
    }

    public int getMcuVersion() {
        return mcuVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getVideoformat() {
        return videoformat;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getProductID1() {
        return productID1;
    }

    public int getProductID2() {
        return productID2;
    }

    public int getFliplevel() {
        return fliplevel;
    }

    /**
     * Only updates this object and sends nothing to the camera, so the caller has to keep it in
     * step with what the camera actually holds.
     */
    public void setFliplevel(int fliplevel) {
        this.fliplevel = fliplevel;
    }

    public int getFlashing() {
        return flashing;
    }

    /**
     * A local write with no range check on the int, like the other setters.
     */
    public void setFlashing(int flashing) {
        this.flashing = flashing;
    }

    public int getMotionenable() {
        return motionenable;
    }

    /**
     * Stored as given; any int is accepted, so a value the camera never reports can still be
     * written here.
     */
    public void setMotionenable(int motionenable) {
        this.motionenable = motionenable;
    }

    public int getMotionsensitivity() {
        return motionsensitivity;
    }

    /**
     * No check ties the sensitivity to motionenable, so each can be set independently of the
     * other.
     */
    public void setMotionsensitivity(int motionsensitivity) {
        this.motionsensitivity = motionsensitivity;
    }

    public int getTraceEnable() {
        return traceEnable;
    }

    public void setTraceEnable(int traceEnable) {
        this.traceEnable = traceEnable;
    }

    public String getAudioformat() {
        return audioformat;
    }

    public String getGwaddr() {
        return gwaddr;
    }

    public String getIOTCApisVersion() {
        return IOTCApisVersion;
    }

    public String getAVApisVersion() {
        return AVApisVersion;
    }

    public String getWifissid() {
        return wifissid;
    }

    public int getWifiDtimStrengthVal() {
        return wifiDtimStrengthVal;
    }

    public int getFullDuplexVal() {
        return fullDuplexVal;
    }

    /**
     * Duplex mode can change here, while wifiDtimStrengthVal next to it has no setter.
     */
    public void setFullDuplexVal(int fullDuplexVal) {
        this.fullDuplexVal = fullDuplexVal;
    }

    public int getQualitylevel() {
        return qualitylevel;
    }

    public int getResolution() {
        return resolution;
    }

    public int getP2pVersion() {
        return p2pVersion;
    }

    @Override
    public String toString() {
        // Covers only the identity, version, network and card fields listed. A null string prints
        // as the text null inside the quotes, so a null uid gives uid='null'. String concatenation
        // means printing never throws on null fields.
        return "CameraDetail{uid='" + uid + "', hardwareVersion='" + hardwareVersion + "', softwareVersion='"
                + softwareVersion + "', productID1=" + productID1 + ", productID2=" + productID2 + ", flashsize="
                + flashsize + ", mcuVersion=" + mcuVersion + ", protocol=" + protocol + ", wifissid='" + wifissid
                + "', ipaddr='" + ipaddr + "', sdcapacitytotal=" + sdcapacitytotal + ", sdcapacityleft=" + sdcapacityleft + "}";
    }
}
