/*
 * Converts between the JSON text exchanged with the cloud and lock services and this module's bean
 * objects, using fastjson. Parsers read fixed keys from a response string and build beans or
 * lists; encoders fill a new JSONObject with an "act" or "control" field plus identifiers and
 * return its text. Some parsers catch exceptions and return null, an empty list or a partly filled
 * bean, while others let parse and null errors reach the caller, so each method's failure
 * behaviour differs. Every request builder that sends a "control" code also reads the current user
 * name and login token from UserConfig at call time, so the output follows whichever login is
 * active when it runs. The methods are static and keep no state; the only ordering tie is formats
 * that one method writes and another reads back, such as the guest "time" string and the
 * remote-control "on" command.
 */
package com.callatro.module.ipc.cloudutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.CameraUpgrade;
import com.callatro.module.ipc.bean.ChildrenSSResp;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.bean.CloudSchemes;
import com.callatro.module.ipc.bean.CloudStorageFileItem;
import com.callatro.module.ipc.bean.CloudStorageList;
import com.callatro.module.ipc.bean.HumitureBean;
import com.callatro.module.ipc.bean.HumitureSceneBean;
import com.callatro.module.ipc.bean.IrData;
import com.callatro.module.ipc.bean.IrDevInfo;
import com.callatro.module.ipc.bean.SendIRBean;
import com.callatro.module.ipc.bean.SmartLockAlarm;
import com.callatro.module.ipc.bean.SmartLockAllGuest;
import com.callatro.module.ipc.bean.SmartLockGuest;
import com.callatro.module.ipc.ir.sdk.ir.model.Brand;
import com.callatro.module.ipc.ir.sdk.ir.model.KeyCode;
import com.callatro.module.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.callatro.module.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 各种云API json的编解码
 */
public class IpcJsonCodec {

	/**
	 * Builds one CloudStorageFileItem per entry of the top-level "data" array. Nothing is caught,
	 * so malformed JSON or a missing "data" key makes this throw instead of returning a list. An
	 * empty array gives an empty list.
	 */
	public static List<CloudStorageFileItem> parseCloudStorageFiles(String content) {
		List<CloudStorageFileItem> list = new ArrayList<>();
		JSONArray jsonArray = JSONObject.parseObject(content).getJSONArray("data");
		int length = jsonArray.size();
		CloudStorageFileItem cloudStorageFileItem;
		String[] files;
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// The regex "\\$e\\$" splits on the literal text "$e$", so "a.jpg$e$b.mp4" gives
				// "a.jpg" and "b.mp4" as the two path arguments below. picPath must contain the
				// separator with text after it, because split drops trailing empty parts:
				// "a.jpg$e$" gives a single element and files[1] then throws.
				files = jsonObject.getString("picPath").split("\\$e\\$");

				cloudStorageFileItem = new CloudStorageFileItem(jsonObject.getString("id"), jsonObject.getString("uid"), files[0],
						files[1], jsonObject.getString("time"), jsonObject.getInteger("answer"), jsonObject.getString("bucket_name"),
						jsonObject.getString("end_point"));

				list.add(cloudStorageFileItem);
			}
		}

		return list;
	}

	/**
	 * The contains checks look for the words anywhere in the raw text, including inside values, so
	 * they only pre-filter. The real shape check is the getJSONObject/getJSONArray chain inside
	 * the try. A missing "data" object or "items" array ends up as a caught exception and a null
	 * return. Malformed JSON is parsed before the try and so throws to the caller.
	 */
	public static List<CloudSchemes> parseCloudSchemes(String content) {
		if (content.contains("data") && content.contains("items")) {
			JSONObject jsonObject = JSONObject.parseObject(content);
			try {
				JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("items");
				// Serializes the array back to text and maps each element onto CloudSchemes by
				// field name, so the bean's fields decide which keys are kept.
				return JSONArray.parseArray(jsonArray.toString(), CloudSchemes.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Merges each server entry with the locally known camera of the same uid. The whole body is
	 * inside the try, so any failure returns the entries built before it, possibly an empty list,
	 * and never null.
	 */
	public static List<CloudStorageList> parseCloudStorageList(String content) {
		List<CloudStorageList> list = new ArrayList<>();
		try {
			JSONObject json = JSONObject.parseObject(content);
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.size();
			if (length > 0) {
				CloudStorageList cloudStorageList;
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Camera camera = CameraUtils.getCameraByUid(jsonObject.getString("uid"));
					// A known camera supplies its name, play path, play time, model id and master
					// flag, and the seventh argument is false. Otherwise the entry keeps the
					// server uid with the name "camera", empty path and time, zeros and true. A
					// camera whose uid is the literal text "NULL" takes that second branch.
					if (camera != null && !camera.getUid().equals("NULL")) {
						cloudStorageList = new CloudStorageList(camera.getUid(),
								camera.getName(),
								jsonObject.getString("status"),
								camera.getPlayPath(),
								camera.getPlayTime(),
								camera.getModelId(),
								false,
								camera.getIsMaster());
					} else {
						cloudStorageList = new CloudStorageList(jsonObject.getString("uid"), "camera",
								jsonObject.getString("status"), "", "", 0, true, 0);
					}
					list.add(cloudStorageList);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Same guard-then-map steps as parseCloudSchemes, but only the word "data" is checked and
	 * "data" must be an array. Null is returned when the word is absent or mapping fails.
	 */
	public static List<CloudOrderData> parseCloudOrders(String content) {
		if (content.contains("data")) {
			JSONObject json = JSONObject.parseObject(content);
			try {
				JSONArray jsonArray = json.getJSONArray("data");
				return JSONArray.parseArray(jsonArray.toString(), CloudOrderData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Reads "data" as a single object and maps it onto CloudOrderData. It returns null if the word
	 * "data" is absent or the value is not an object, which fails inside the try.
	 */
	public static CloudOrderData parseCloudOrder(String content) {
		if (content.contains("data")) {
			JSONObject json = JSONObject.parseObject(content);
			try {
				JSONObject jsonObject = json.getJSONObject("data");
				return JSON.parseObject(jsonObject.toString(), CloudOrderData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same steps and result as parseCloudOrder.
	 */
	public static CloudOrderData parseCloudOrderItem(String content) {
		if (content.contains("data")) {
			JSONObject json = JSONObject.parseObject(content);
			try {
				JSONObject jsonObject = json.getJSONObject("data");
				return JSON.parseObject(jsonObject.toString(), CloudOrderData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}




	//红外模块接口
	//brand
	public static List<Brand> parseBrands(String result) {
		// Parsing happens outside the try, so malformed JSON throws. A response without "data"
		// gives an empty list. A failure partway through the loop is caught and returns the brands
		// added before it.
		List<Brand> list = new ArrayList<>();
		JSONObject jsonObject = JSONObject.parseObject(result);
		try {
			if (jsonObject.containsKey("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.size();
				if (length > 0) {
					Brand brand;
					for (int i = 0; i < length; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						brand = new Brand();
						brand.setBid(jo.getInteger("bid"));
						brand.setName(jo.getString("name"));
						brand.setCommon(jo.getInteger("common"));
						list.add(brand);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns a result only when "type" equals 0 and "data" exists, otherwise null. A "type" key
	 * holding null unboxes to a NullPointerException, which is caught, so that also yields null.
	 * Any entry that lacks rc_command.on likewise aborts the whole parse with null, not just that
	 * entry.
	 */
	public static MatchRemoteControlResult parseMatchRemoteControlResult(String result) {
		JSONObject jsonObject = JSONObject.parseObject(result);
		try {
			if (jsonObject.containsKey("type") && jsonObject.getInteger("type") == 0 && jsonObject.containsKey("data")) {
				jsonObject = jsonObject.getJSONObject("data");
				MatchRemoteControlResult mrcr = new MatchRemoteControlResult();
				mrcr.setSm(jsonObject.getInteger("sm"));
				List<MatchRemoteControl> mrcList = new ArrayList<>();
				JSONArray jsonArray = jsonObject.getJSONArray("rs");
				int length = jsonArray.size();
				if (length > 0) {
					MatchRemoteControl mrc;
					for (int i = 0; i < length; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						mrc = new MatchRemoteControl();
						mrc.setRid(jo.getString("rid"));
						mrc.setVersion(jo.getInteger("v"));
						mrc.settId(jo.getInteger("t"));
						mrc.setBeRmodel(jo.getString("be_rmodel"));
						mrc.setRmodel(jo.getString("rmodel"));
						mrc.setRdesc(jo.getString("rdesc"));
						// order_no is read as an Integer and stored as text, so 12 becomes "12". A
						// missing key becomes the four-letter string "null", because
						// String.valueOf(Object) renders a null reference that way.
						mrc.setOrderNo(String.valueOf(jo.getInteger("order_no")));
						mrc.setZip(jo.getInteger("zip"));
						// jo is reassigned to the nested "on" command here, so every field read
						// after this line comes from that key code, not from the entry.
						jo = jo.getJSONObject("rc_command").getJSONObject("on");
						KeyCode kc = new KeyCode();
						kc.setKn(jo.getString("kn"));
						kc.setSrcCode(jo.getString("src"));
						kc.setShortCode(jo.getString("short"));
						kc.setOrder(jo.getInteger("order"));
						// Only the "on" key code is kept, stored under the key "on".
						// toMatchRemoteControlJson reads it back from that same key.
						HashMap<String, KeyCode> rcCommand = new HashMap<String,
								KeyCode>();
						rcCommand.put("on", kc);
						mrc.setRcCommand(rcCommand);
						mrcList.add(mrc);
					}
				}
				mrcr.setRs(mrcList);
				return mrcr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null bean gives null instead of JSON. The "src" and "short" keys match the ones
	 * parseSendIrBean reads, so a parsed key code can be sent back unchanged apart from the added
	 * "name".
	 */
	public static String toSendIrJson(SendIRBean sendIrBean) {
		if (sendIrBean == null) {
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("src", sendIrBean.getKeySrc());
		jsonObject.put("short", sendIrBean.getKeyShort());
		jsonObject.put("name", sendIrBean.getKeyName());
		return jsonObject.toString();
	}


	/**
	 * Writes the same shape that parseMatchRemoteControlResult reads, plus "name", "tId" (the same
	 * value as "t") and "srcCode" (the same value as on.src). The remote's rcCommand map must hold
	 * an "on" entry, otherwise each get("on") call throws NullPointerException.
	 */
	public static String toMatchRemoteControlJson(MatchRemoteControl mrc) {
		JSONObject mrcJsonObject = new JSONObject();
		mrcJsonObject.put("rid", mrc.getRid());
		mrcJsonObject.put("v", mrc.getVersion());
		mrcJsonObject.put("name", mrc.getName());
		mrcJsonObject.put("t", mrc.gettId());
		mrcJsonObject.put("tId", mrc.gettId());
		mrcJsonObject.put("srcCode", mrc.getRcCommand().get("on").getSrcCode());
		mrcJsonObject.put("be_rmodel", mrc.getBeRmodel());

		// 空的rmodel默认为空调
		String rmodel = mrc.getRmodel();
		// Only an exact empty string is replaced by "A/C". A null rmodel is passed through as
		// null.
		if ("".equals(rmodel)) {
			rmodel = "A/C";
		}

		mrcJsonObject.put("rmodel", rmodel);
		mrcJsonObject.put("rdesc", mrc.getRdesc());
		// Writes the text form stored during parsing, e.g. "12", rather than the integer the
		// server sent.
		mrcJsonObject.put("order_no", mrc.getOrderNo());
		mrcJsonObject.put("zip", mrc.getZip());

		JSONObject rc_commandJsonObject = new JSONObject();
		JSONObject onJsonObject = new JSONObject();
		onJsonObject.put("kn", mrc.getRcCommand().get("on").getKn());
		onJsonObject.put("src", mrc.getRcCommand().get("on").getSrcCode());
		onJsonObject.put("short", mrc.getRcCommand().get("on").getShortCode());
		onJsonObject.put("order", mrc.getRcCommand().get("on").getOrder());
		rc_commandJsonObject.put("on", onJsonObject);

		mrcJsonObject.put("rc_command", rc_commandJsonObject);
		return mrcJsonObject.toString();
	}

	/**
	 * The keys written here are the ones parseHumitureScene reads, so a scene parsed by that
	 * method and passed here round-trips, with "act" set to "set_scene" added.
	 */
	public static String toHumitureSceneJson(HumitureSceneBean humitureSceneBean) {
		JSONObject jo = new JSONObject();
		jo.put("act", "set_scene");//动作
		jo.put("scene_id", humitureSceneBean.getId());//场景id
		jo.put("temp", humitureSceneBean.getTemperature());//目标温度
		jo.put("cond", humitureSceneBean.getCondition());
		jo.put("mode", humitureSceneBean.getMode());//空调工作模式
		jo.put("con_temp", humitureSceneBean.getConditionTemperature());//条件温度

		jo.put("ir", humitureSceneBean.getIrKey());//红外键值
		jo.put("pos", humitureSceneBean.getPos());//关联红外遥控独立按键
		jo.put("pos_name", humitureSceneBean.getPosName());//遥控器名称
		jo.put("irid_uid", humitureSceneBean.getIrId_Uid());//遥控器id
		jo.put("scene_enable", humitureSceneBean.getEnable());//场景使能
		jo.put("air_name", humitureSceneBean.getAirName());//空调名字
		return jo.toString();
	}




	//智能门锁接口
	public static SmartLockAllGuest parseSmartLockAllGuest(String result) {
		// No try: malformed JSON throws. Without "list" the guest list is empty, but "lid",
		// "start" and "total" are still read from the top level. Each listed guest carries only
		// its uid; the other guest fields come from parseSmartLockGuest.
		SmartLockAllGuest smartLockAllGuest = new SmartLockAllGuest();
		List<SmartLockGuest> listGuest = new ArrayList<>();
		JSONObject jsonObject = JSONObject.parseObject(result);
		if (jsonObject.containsKey("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int length = jsonArray.size();
			if (length > 0) {
				SmartLockGuest smartLockGuest;
				for (int i = 0; i < length; i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					smartLockGuest = new SmartLockGuest();
					smartLockGuest.setUid(jo.getInteger("uid"));
					listGuest.add(smartLockGuest);
				}
			}
		}
		smartLockAllGuest.setSmartLockGuestList(listGuest);
		smartLockAllGuest.setLid(jsonObject.getString("lid"));
		smartLockAllGuest.setStart(jsonObject.getInteger("start"));
		smartLockAllGuest.setTotal(jsonObject.getInteger("total"));
		return smartLockAllGuest;
	}

	public static SmartLockGuest parseSmartLockGuest(String result) {
		// Reads a flat object with no "data" wrapper. Any missing key or malformed text reaches
		// the caller as an exception.
		SmartLockGuest smartLockGuest = new SmartLockGuest();
		JSONObject jsonObject = JSONObject.parseObject(result);

		smartLockGuest.setUid(jsonObject.getInteger("uid"));
		smartLockGuest.setLid(jsonObject.getString("lid"));
		smartLockGuest.setDate(jsonObject.getString("date"));
		smartLockGuest.setWeek(jsonObject.getInteger("week"));
		smartLockGuest.setPwd(jsonObject.getString("pwd"));

		String time = jsonObject.getString("time");
		// time must be three parts joined by "_", as toSetGuestJson writes them. "1_2_3" gives
		// "1", "2" and "3"; the limit -1 keeps empty slots, so "1__" gives "1", "" and "". A
		// missing "time" key throws NullPointerException here, and this method catches nothing.
		String[] time0 = time.split("_", -1);
		smartLockGuest.setTime1(time0[0]);
		smartLockGuest.setTime2(time0[1]);
		smartLockGuest.setTime3(time0[2]);
		return smartLockGuest;
	}

	/**
	 * Reads the alarm fields from the nested "data" object. A failure is caught and logged, and
	 * the bean is returned filled up to the field that failed, so callers get a non-null object
	 * even for bad input. A missing "data" object fails on the next line, leaving the bean empty.
	 */
	public static SmartLockAlarm parseSmartLockAlarm(String result) {
		SmartLockAlarm smartLockAlarm = new SmartLockAlarm();
		try {
			JSONObject jsonObject = JSONObject.parseObject(result);
			jsonObject = jsonObject.getJSONObject("data");
			com.f.a.f.b(jsonObject.toString());
			smartLockAlarm.setUid(jsonObject.getString("uid"));
			smartLockAlarm.setUserId(jsonObject.getInteger("user_id"));
			smartLockAlarm.setUserPhone(jsonObject.getString("user_phone"));
			smartLockAlarm.setAlarmAddr(jsonObject.getString("alarm_addr"));
			smartLockAlarm.setAreaCode(jsonObject.getString("area_code"));
			smartLockAlarm.setPropertyPhone(jsonObject.getString("property_phone"));
			smartLockAlarm.setContacts(jsonObject.getString("contacts"));
			smartLockAlarm.setPropertyStatus(jsonObject.getInteger(
					"property_status"));
			smartLockAlarm.setCallContactsType(
					jsonObject.getInteger("call_contacts_type"));
			smartLockAlarm.setCallPoliceStatus(
					jsonObject.getInteger("call_police_status"));
		} catch (Exception e) {
			e.printStackTrace();
			com.f.a.f.a((Object) ("IpcLockAlarmActivity-->json --> 异常：" + e.toString()));
		}
		return smartLockAlarm;
	}

	/**
	 * Every lock command from here to toUnlockJson shares the shape {"act": command, "lid": lock
	 * uid} plus its own fields. The lock's uid is the server "lid" that parseIpcLockList stores
	 * into it.
	 */
	public static String toRenameLockJson(IpcLock ipcLock, String newName) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "rename");
		jsonObject.put("lid", ipcLock.getUid());
		jsonObject.put("name", newName);
		return jsonObject.toString();
	}


	public static String toUnbindLockJson(IpcLock ipcLock) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "unbind");
		jsonObject.put("lid", ipcLock.getUid());
		return jsonObject.toString();
	}

	/**
	 * The enable flag is written as the int passed in, with no range check.
	 */
	public static String toPushSwitchJson(IpcLock ipcLock, int push) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "push");
		jsonObject.put("lid", ipcLock.getUid());
		jsonObject.put("enable", push);
		return jsonObject.toString();
	}

	/**
	 * Both the position text and the switch value are written as given.
	 */
	public static String toSetPosJson(IpcLock ipcLock, int posSwitch, String pos) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "set_pos");
		jsonObject.put("lid", ipcLock.getUid());
		jsonObject.put("pos", pos);
		jsonObject.put("enable", posSwitch);
		return jsonObject.toString();
	}

	public static String toGetGuestListJson(IpcLock lock) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_guest_list");
		jsonObject.put("lid", lock.getUid());
		return jsonObject.toString();
	}


	/**
	 * The guest uid is sent alongside the lock's lid, so the pair identifies one guest of one
	 * lock.
	 */
	public static String toGetGuestJson(IpcLock lock, int uid) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_guest");
		jsonObject.put("lid", lock.getUid());
		jsonObject.put("uid", uid);
		return jsonObject.toString();
	}


	/**
	 * The three time parts are joined with "_", e.g. "a", "b", "c" becomes "a_b_c", which
	 * parseSmartLockGuest splits back into three parts. A null part is written as the text "null"
	 * by string concatenation.
	 */
	public static String toSetGuestJson(SmartLockGuest smartLockGuest) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "set_guest");
		jsonObject.put("lid", smartLockGuest.getLid());
		jsonObject.put("uid", smartLockGuest.getUid());
		jsonObject.put("date", smartLockGuest.getDate());
		jsonObject.put("time", smartLockGuest.getTime1() + "_" + smartLockGuest
				.getTime2() + "_" + smartLockGuest.getTime3());
		jsonObject.put("week", smartLockGuest.getWeek());
		jsonObject.put("pwd", smartLockGuest.getPwd());
		return jsonObject.toString();
	}

	public static String toDeleteGuestJson(IpcLock lock, int uid) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "delete_guest");
		jsonObject.put("lid", lock.getUid());
		jsonObject.put("uid", uid);
		return jsonObject.toString();
	}

	public static String toGetDateJson(IpcLock lock) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_date");
		jsonObject.put("lid", lock.getUid());
		return jsonObject.toString();
	}

	/**
	 * The date text is passed through as given; its format is set by the caller.
	 */
	public static String toSetDateJson(IpcLock lock, String date) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "set_date");
		jsonObject.put("lid", lock.getUid());
		jsonObject.put("date", date);
		return jsonObject.toString();
	}

	public static String toTempPwdDeleteJson(IpcLock lock) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "temp_pwd_del");
		jsonObject.put("lid", lock.getUid());
		return jsonObject.toString();
	}

	/**
	 * Sends "time" and "timestamp" as text under the same keys that parseIpcLockList reads into a
	 * lock.
	 */
	public static String toTempPwdJson(IpcLock lock, String time, String timestamp) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "temp_pwd");
		jsonObject.put("lid", lock.getUid());
		jsonObject.put("time", time);
		jsonObject.put("timestamp", timestamp);
		return jsonObject.toString();
	}

	public static String toUnlockJson(IpcLock lock) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "unlock");
		jsonObject.put("lid", lock.getUid());
		return jsonObject.toString();
	}

	/**
	 * No try and no key check: malformed JSON or a missing "data" array throws. An empty array
	 * gives an empty list.
	 */
	public static List<ChildrenSSResp> parseChildrenSSList(String result) {
		List<ChildrenSSResp> list = new ArrayList<>();
		JSONObject json = JSONObject.parseObject(result);
		JSONArray jsonArray = json.getJSONArray("data");
		int length = jsonArray.size();
		if (length > 0) {
			ChildrenSSResp childrenSSResp;
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				childrenSSResp = new ChildrenSSResp(jsonObject.getString("name"), jsonObject
						.getString("description"), jsonObject.getString("path"), jsonObject.getString("cTime"));
				list.add(childrenSSResp);
			}
		}
		return list;
	}


	/**
	 * Returns null when there is no "data" object. Malformed JSON still throws, because the parse
	 * is not guarded.
	 */
	public static CameraUpgrade parseCameraUpgrade(String result) {

		JSONObject jsonObject = JSONObject.parseObject(result);
		CameraUpgrade cameraUpgrade;
		jsonObject = jsonObject.getJSONObject("data");
		if (jsonObject != null) {
			cameraUpgrade = new CameraUpgrade();
			cameraUpgrade.setName(jsonObject.getString("name"));
			cameraUpgrade.setSize(jsonObject.getString("size"));
			cameraUpgrade.setTime(jsonObject.getString("time"));
			cameraUpgrade.setContent(jsonObject.getString("content"));
			cameraUpgrade.setEcontent(jsonObject.getString("econtent"));
			cameraUpgrade.setVersion(jsonObject.getString("version"));
			cameraUpgrade.setPath(jsonObject.getString("path"));
			cameraUpgrade.setMd5(jsonObject.getString("md5"));
			// A missing isForce key gives a null Integer here.
			cameraUpgrade.setIsForce(jsonObject.getInteger("isForce"));
			return cameraUpgrade;
		}
		return null;
	}

	/**
	 * keyName is both the top-level key to look up and the name stored in the bean. For example,
	 * "power" reads result.power.src and result.power.short. Null is returned when that key is
	 * absent or not an object.
	 */
	public static SendIRBean parseSendIrBean(String result, String keyName) {
		SendIRBean sendIrBean = new SendIRBean();
		JSONObject jsonObject = JSONObject.parseObject(result);
		jsonObject = jsonObject.getJSONObject(keyName);
		if (jsonObject != null) {
			sendIrBean.setKeySrc(jsonObject.getString("src"));
			sendIrBean.setKeyShort(jsonObject.getString("short"));
			sendIrBean.setKeyName(keyName);
			return sendIrBean;
		}
		return null;
	}


	/**
	 * Returns null when there is no "data" object. Only appId and deviceId are taken from it.
	 */
	public static IrDevInfo parseIrDevInfo(String result) {

		JSONObject jsonObject = JSONObject.parseObject(result);
		jsonObject = jsonObject.getJSONObject("data");
		if (jsonObject != null) {
			IrDevInfo irDevInfo = new IrDevInfo();
			irDevInfo.setAppId(jsonObject.getString("appId"));
			irDevInfo.setDeviceId(jsonObject.getString("deviceId"));

			return irDevInfo;
		}
		return null;
	}

	/**
	 * Reads a flat object. rc_command is kept whole as a string, unlike
	 * parseMatchRemoteControlResult, which keeps only its "on" key code. No try, so bad input
	 * throws.
	 */
	public static RemoteControl parseRemoteControl(String result) {
		JSONObject jsonObject = JSONObject.parseObject(result);
		RemoteControl remoteControl = new RemoteControl();
		remoteControl.setRid(jsonObject.getString("rid"));
		remoteControl.setVersion(jsonObject.getInteger("v"));
		remoteControl.setName(jsonObject.getString("name"));
		remoteControl.setCodeset(jsonObject.getInteger("codeset"));
		remoteControl.setBeRmodel(jsonObject.getString("be_rmodel"));
		remoteControl.setRmodel(jsonObject.getString("rmodel"));
		remoteControl.setRdesc(jsonObject.getString("rdesc"));
		remoteControl.setZip(jsonObject.getInteger("zip"));
		remoteControl.setRcCommand(jsonObject.getString("rc_command"));
		return remoteControl;
	}

	/**
	 * No containsKey check: a missing "data" array makes size() throw NullPointerException. Each
	 * element becomes one IrData with six string fields.
	 */
	public static List<IrData> parseIrDataList(String result) {
		JSONObject jsonObject = JSONObject.parseObject(result);
		List<IrData> irDataList = new ArrayList<>();
		IrData irData;

		JSONArray jsonArray = jsonObject.getJSONArray("data");
		int length = jsonArray.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				irData = new IrData();
				irData.setUid(jo.getString("uid"));
				irData.setAppId(jo.getString("appId"));
				irData.setDeviceId(jo.getString("deviceId"));
				irData.setIrId(jo.getString("irId"));
				irData.setBrand(jo.getString("brand"));
				irData.setGenre(jo.getString("genre"));
				irDataList.add(irData);
			}
		}

		return irDataList;
	}
	//红外模块接口
	//brand 结束


	public static List<IpcLock> parseIpcLockList(String result) {
		// The server key "lid" becomes the lock's uid. The list stays empty when "list" is absent.
		List<IpcLock> listLock = new ArrayList<>();

		JSONObject jsonObject = JSONObject.parseObject(result);
		if (jsonObject.containsKey("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int length = jsonArray.size();
			IpcLock ipcLock;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					ipcLock = new IpcLock();
					ipcLock.setUid(jo.getString("lid"));
					ipcLock.setName(jo.getString("name"));
					ipcLock.setBTempPwd(jo.getInteger("temp_pwd"));
					ipcLock.setTime(jo.getString("time"));
					ipcLock.setTimeStamp(jo.getString("timestamp"));
					ipcLock.setPush(jo.getInteger("push"));
					ipcLock.setPosEnable(jo.getInteger("pos_enable"));
					ipcLock.setLinkagePos(jo.getString("pos"));
					ipcLock.setPower(jo.getInteger("power"));
					ipcLock.setOnline(jo.getInteger("online"));

					// Absent "version" defaults to 1. A "version" key holding null passes
					// containsKey and is set as null.
					if (jo.containsKey("version")) {
						ipcLock.setVersion(jo.getInteger("version"));
					} else {
						ipcLock.setVersion(1);
					}

					// productType is only set when "type" is present; otherwise the lock keeps
					// whatever default IpcLock gives it.
					if (jo.containsKey("type")) {
						ipcLock.setProductType(jo.getString("type"));
					}

					listLock.add(ipcLock);
				}

			}
		}
		return listLock;
	}




	/**
	 * Reads the flat keys that toHumitureSceneJson writes; "air_name" is optional. A failure is
	 * caught and returns the bean filled up to the failing field, never null.
	 */
	public static HumitureSceneBean parseHumitureScene(String result) {
		HumitureSceneBean humitureSceneBean = new HumitureSceneBean();
		try {
			JSONObject json = JSONObject.parseObject(result);
			humitureSceneBean.setId(json.getInteger("scene_id"));
			humitureSceneBean.setTemperature(json.getInteger("temp"));
			humitureSceneBean.setCondition(json.getInteger("cond"));
			humitureSceneBean.setConditionTemperature(json.getInteger("con_temp"));
			humitureSceneBean.setIrKey(json.getString("ir"));
			humitureSceneBean.setMode(json.getInteger("mode"));
			humitureSceneBean.setPos(json.getString("pos"));
			humitureSceneBean.setPosName(json.getString("pos_name"));
			humitureSceneBean.setIrId_Uid(json.getString("irid_uid"));
			humitureSceneBean.setEnable(json.getInteger("scene_enable"));
			if (json.containsKey("air_name")) {
				humitureSceneBean.setAirName(json.getString("air_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return humitureSceneBean;
	}

	/**
	 * Same catch-and-return-partial behaviour as parseHumitureScene: any failure returns whatever
	 * fields were set before it.
	 */
	public static HumitureBean parseHumiture(String result) {
		HumitureBean humitureBean = new HumitureBean();
		try {
			JSONObject json = JSONObject.parseObject(result);
			humitureBean.setTemperature(json.getInteger("temp"));
			humitureBean.setHumidity(json.getInteger("hum"));
			humitureBean.setSceneOnEnable(json.getInteger("scene_on_enable"));
			humitureBean.setSceneOffEnable(json.getInteger("scene_off_enable"));
			humitureBean.setSceneExist(json.getInteger("scene_exist"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return humitureBean;
	}

	/**
	 * Returns -1 for malformed JSON or a missing "scene_id": the null Integer fails to unbox into
	 * the int, that exception is caught, and the initial -1 stays.
	 */
	public static int parseSceneId(String result) {
		int sceneId = -1;
		try {
			JSONObject json = JSONObject.parseObject(result);
			sceneId = json.getInteger("scene_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sceneId;
	}


	/**
	 * Uses the "devices" array and the key "did" for the id. Without "devices" the list is empty;
	 * malformed JSON throws.
	 */
	public static List<SmartHomeDevice> parseSmartHomeDevices(String result) {
		List<SmartHomeDevice> list = new ArrayList<>();
		JSONObject jsonObject = JSONObject.parseObject(result);
		if (jsonObject.containsKey("devices")) {
			JSONArray jsonArray = jsonObject.getJSONArray("devices");
			SmartHomeDevice smartHomeDevice;
			int length = jsonArray.size();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					smartHomeDevice = new SmartHomeDevice();
					smartHomeDevice.setId(jo.getString("did"));
					smartHomeDevice.setName(jo.getString("name"));
					smartHomeDevice.setType(jo.getInteger("type"));
					list.add(smartHomeDevice);
				}
			}
		}

		return list;
	}

	/**
	 * Reads a single flat device and adds push, pos and pos_name on top of the fields that
	 * parseSmartHomeDevices sets.
	 */
	public static SmartHomeDevice parseSmartHomeDevice(String result) {
		SmartHomeDevice smartHomeDevice = new SmartHomeDevice();
		JSONObject jsonObject = JSONObject.parseObject(result);
		smartHomeDevice.setId(jsonObject.getString("did"));
		smartHomeDevice.setName(jsonObject.getString("name"));
		smartHomeDevice.setType(jsonObject.getInteger("type"));
		smartHomeDevice.setIsPush(jsonObject.getInteger("push"));
		smartHomeDevice.setPos(jsonObject.getString("pos"));
		smartHomeDevice.setPosName(jsonObject.getString("pos_name"));
		return smartHomeDevice;
	}


	/**
	 * 门铃设备解析
	 */
	public static List<SmartHomeDevice> parseDoorbellDevices(String result) {
		// The response is a top-level JSON array, not an object, and uses the upper-case key
		// "UID". Any failure stops the loop and returns the devices built before it.
		List<SmartHomeDevice> list = new ArrayList<>();

		try {
			JSONArray jsonArray = JSONObject.parseArray(result);
			int length = jsonArray.size();
			if (length > 0) {
				SmartHomeDevice smartHomeDevice;
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					smartHomeDevice = new SmartHomeDevice();
					smartHomeDevice.setId(jsonObject.getString("UID"));


					// 处理分机名字显示问题
					if (smartHomeDevice.getId().contains("4000000")) {
						smartHomeDevice.setName(AppContext.getAppContext().getString(R.string.doorbell_button_own));
					} else {
						smartHomeDevice.setName(AppContext.getAppContext().getString(R.string.smart_home_door_bell_button) +
								jsonObject.getString("key"));
					}


					// "call" maps to type 5, and "doorbell" or any other text maps to 6. A missing
					// "type" makes the switch on a null string throw, which the outer catch turns
					// into an early return.
					switch (jsonObject.getString("type")) {
						case "doorbell":
							smartHomeDevice.setType(6);
							break;
						case "call":
							smartHomeDevice.setType(5);
							break;
						default:
							smartHomeDevice.setType(6);
							break;
					}

					// Only the exact text "1" enables push; "0", "true" or anything else gives 0.
					// A missing key throws and ends the loop.
					if (jsonObject.getString("isPush").equals("1")) {
						smartHomeDevice.setIsPush(1);
					} else {
						smartHomeDevice.setIsPush(0);
					}

					list.add(smartHomeDevice);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return list;
	}

	/**
	 * Every builder from here to the end writes action 0, from 0, a control code that selects the
	 * request, the current UserName and loginToken, and the device uid and id. Only the control
	 * code and the trailing fields differ.
	 */
	public static String toLoginRequest(String uid, int id, long loginTime) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x1c);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("loginTime", loginTime);
		return jsonObject.toString();
	}

	/**
	 * Unlike toLoginRequest, the time value is written under the key "time".
	 */
	public static String toPasswordRequest(String uid, int id, long time, String pwd) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x1d);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("time", time);
		jsonObject.put("pwd", pwd);
		return jsonObject.toString();
	}

	/**
	 * The parameters map onto keys by position, not name: loginTime goes to "time", lockUserName
	 * to "pwd" and userPwdMaxNum to "pwdLen".
	 */
	public static String toPasswordLengthRequest(String uid, int id, long loginTime, String lockUserName, int userPwdMaxNum) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x1e);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("time", loginTime);
		jsonObject.put("pwd", lockUserName);
		jsonObject.put("pwdLen", userPwdMaxNum);
		return jsonObject.toString();
	}

	/**
	 * Same key mapping as toPasswordLengthRequest, without "pwdLen": loginTime goes to "time" and
	 * lockUserName to "pwd".
	 */
	public static String toPasswordUpdateRequest(String uid, int id, long loginTime, String lockUserName) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x1f);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("time", loginTime);
		jsonObject.put("pwd", lockUserName);

		return jsonObject.toString();
	}

	public static String toPageRequest(String uid, int id, int page) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x20);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("page", page);
		return jsonObject.toString();
	}

	/**
	 * userPwdMaxNum is written under "userType", while pwdLen and pwd are written as given.
	 */
	public static String toLockUserAddRequest(String uid, int id, String lockUserName, int userPwdMaxNum, int pwdLen,
	                                          String pwd) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x21);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("lockUserName", lockUserName);
		jsonObject.put("userType", userPwdMaxNum);
		jsonObject.put("pwdLen", pwdLen);
		jsonObject.put("pwd", pwd);

		return jsonObject.toString();
	}

	public static String toLockUserDeleteRequest(String uid, int id, int user_id) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x22);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("user_id", user_id); // Int 编号

		return jsonObject.toString();
	}

	/**
	 * Identifies the user by user_id and sends the new name, password length and password in the
	 * same keys that toLockUserAddRequest uses.
	 */
	public static String toLockUserUpdateRequest(String uid, int id, String lockUserName, int user_id, int pwdLen,
	                                             String pwd) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x23);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("lockUserName", lockUserName);
		jsonObject.put("user_id", user_id);
		jsonObject.put("pwdLen", pwdLen);
		jsonObject.put("pwd", pwd);
		return jsonObject.toString();
	}

	/**
	 * timeStart and timeEnd are written as the longs passed in, so the caller decides their unit.
	 */
	public static String toLogQueryRequest(String uid, int id, int page, long timeStart, long timeEnd) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x24);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("page", page);
		jsonObject.put("timeStart", timeStart); // 开始时间
		jsonObject.put("timeEnd", timeEnd); // 结束时间
		return jsonObject.toString();
	}

	public static String toDetailRequest(String uid, int id) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x26);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		return jsonObject.toString();
	}

	/**
	 * The control code is written in decimal: 42 is 0x2A in the hex notation the other builders
	 * use.
	 */
	public static String toUnlockRequest(String uid, int id, long unlockTime, String unlockPwd) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 42);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("unlockTime", unlockTime);
		jsonObject.put("pwd", unlockPwd);

		return jsonObject.toString();
	}

	/**
	 * The fingerprint is attached to the lock user given by user_id and named fgpName.
	 */
	public static String toFingerprintAddRequest(String uid, int id, int user_id, String fgpName) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x2B);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("fgpName", fgpName);
		jsonObject.put("user_id", user_id);
		return jsonObject.toString();
	}

	/**
	 * Fingerprints are addressed by fgpId here, not by user.
	 */
	public static String toFingerprintDeleteRequest(String uid, int id, int fgpId) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x2D);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("fgpId", fgpId);
		return jsonObject.toString();
	}

	public static String toFingerprintRenameRequest(String uid, int id, int fgpId, String fgpName) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0x0000);
		jsonObject.put("from", 0x0000);
		jsonObject.put("control", 0x2E);
		jsonObject.put("UserName", UserConfig.getCurrentUsername());
		jsonObject.put("loginToken", UserConfig.getLoginToken());
		jsonObject.put("uid", uid);
		jsonObject.put("id", id);
		jsonObject.put("fgpId", fgpId);
		jsonObject.put("fgpName", fgpName);
		return jsonObject.toString();
	}

	//删除用户
	public static String toUserRemoveRequest(String uid, int id, int userId) {
		// Carries the same "user_id" key as toLockUserDeleteRequest, under its own control code
		// 0x2F.
		JSONObject json = new JSONObject();
		json.put("action", 0x0000);
		json.put("from", 0x0000);
		json.put("control", 0x2F);
		json.put("UserName", UserConfig.getCurrentUsername());
		json.put("loginToken", UserConfig.getLoginToken());
		json.put("uid", uid);
		json.put("id", id);
		json.put("user_id", userId);
		return json.toString();
	}

	//请求信息
	public static String toInfoRequest(String uid, int id) {
		// The request carries only the shared header fields, with no extra payload.
		JSONObject json = new JSONObject();
		json.put("action", 0x0000);
		json.put("from", 0x0000);
		json.put("control", 0x30);
		json.put("UserName", UserConfig.getCurrentUsername());
		json.put("loginToken", UserConfig.getLoginToken());
		json.put("uid", uid);
		json.put("id", id);
		return json.toString();
	}
}
