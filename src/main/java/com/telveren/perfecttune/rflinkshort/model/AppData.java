/*
 * Holds app-wide settings and per-section download flags as one serializable singleton, saved with
 * Java serialization to a file in the app's private files directory. PrepareAppData must run
 * first: it stores the Context and loads the instance. Until then Data() returns null and
 * StoreData() does nothing. The level methods read and write the punch, master or sub gain through
 * the preset, punch EQ and trim services. They pick the target by mCurrentLevelAdjust and clamp to
 * that target's MIN/MAX constants.
 */
package com.telveren.perfecttune.rflinkshort.model;

import android.content.Context;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.PunchEqService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("unused")
public class AppData implements Serializable {

	public static final String CLASSNAME = "APP_DATA";
	public static final boolean LOGY_ENABLE = true;

	/**
	 * Java serialization checks this value on read, so a file written under a different value
	 * fails to load, and Load then falls back to fresh defaults.
	 */
	private static final long serialVersionUID = 3L;
	public static final String FILENAME = "appData.ser";
	/**
	 * These are static, so neither the context nor the singleton itself is written into the
	 * serialized file.
	 */
	private static Context mContext;
	private static AppData mInstance;

	public static void PrepareAppData(Context parentActivityContext) {
		AppData.mContext = parentActivityContext;
		AppData.mInstance = Load(parentActivityContext);
	}

	public static AppData Data() {
		return mInstance;
	}

	public static void StoreData() {
		if (null != mContext && null != mInstance) {
			Save(mContext, mInstance);
		}
	}

	/**
	 * Any failure while opening or deserializing is logged and replaced by a new AppData with
	 * field defaults rather than thrown. This includes a corrupt or incompatible file.
	 */
	private static AppData Load(Context activityContext) {
		Logy.SerializePrint(CLASSNAME, "Load");
		AppData returnValue;

		try {
			File file = new File(activityContext.getFilesDir(), FILENAME);

			if (file.exists()) {
				FileInputStream fileIn = new FileInputStream(file);
				try {
					ObjectInputStream in = new ObjectInputStream(fileIn);
					returnValue = (AppData) in.readObject();
					in.close();
				} finally {
					fileIn.close();
				}
			} else {
				Logy.SerializePrint(CLASSNAME, "Load:\tFile doesn't exist. Generating new file.");
				returnValue = new AppData();
			}
		} catch (Exception e) {
			Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Load", e.getMessage());
			returnValue = new AppData();
		}

		return returnValue;
	}

	/**
	 * Replaces any existing file with the whole object graph. Only IOException is caught, so other
	 * failures reach the caller.
	 */
	private static void Save(Context activityContext, AppData aData) {
		Logy.SerializePrint(CLASSNAME, "Save");

		try {
			File file = new File(activityContext.getFilesDir(), FILENAME);
			FileOutputStream fileOut = new FileOutputStream(file);
			try {
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(aData);
				out.close();
			} finally {
				fileOut.close();
			}
		} catch (IOException e) {
			Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Save", e.getMessage());
		}
	}

	public int mSelectedChannel = 0;
	public boolean bAdvancedConfig = false;
	public boolean bOverlayXoverOnChEq = true;
	public boolean bOverlayChEqOnXover = false;
	public int advancedIndex = -1;
	
	/**
	 * Selects which gain SetLevel1 and GetLevel1 work on, matched against LEVEL_PUNCH,
	 * LEVEL_MASTER and LEVEL_SUB. The default 2 is LEVEL_SUB.
	 */
	public int mCurrentLevelAdjust = 2;
	public int mCurrentLevel2Adjust = 0;
	
	public boolean bNeedDownloadMasterLevel = true;
	/**
	 * One flag per channel EQ, eight entries. Both SetNeedSync overloads set every entry to the
	 * same value.
	 */
	public boolean[] bNeedDownloadChannelEq = { true, true, true, true, true, true, true, true};
	public boolean bNeedDownloadMasterEq = true;
	public boolean bNeedDownloadDelay = true;
	public boolean bNeedDownloadLevel = true;
	public boolean bNeedDownloadCrossover = true;
	public boolean bNeedDownloadConfig = true;

	public String mLastDeviceAddress = "";

	/**
	 * Downloads are requested only when the selected preset's id equals the default preset id. For
	 * any other preset every flag is cleared.
	 */
	public void SetNeedSync() {
		boolean bNeedDownload = (PresetService.GetSelectedPreset().GetId().equals(Preset.DEFAULT_ID));

		bNeedDownloadMasterLevel = bNeedDownload;

		for (int i = 0; i < this.bNeedDownloadChannelEq.length; i++) {
			bNeedDownloadChannelEq[i] = bNeedDownload;
		}
		bNeedDownloadMasterEq = bNeedDownload;
		bNeedDownloadDelay = bNeedDownload;
		bNeedDownloadLevel = bNeedDownload;
		bNeedDownloadCrossover = bNeedDownload;
		bNeedDownloadConfig = bNeedDownload;
	}

	public void SetNeedSync(boolean bNeedDownload) {
		bNeedDownloadMasterLevel = bNeedDownload;

		for (int i = 0; i < this.bNeedDownloadChannelEq.length; i++) {
			bNeedDownloadChannelEq[i] = bNeedDownload;
		}

		bNeedDownloadMasterEq = bNeedDownload;
		bNeedDownloadDelay = bNeedDownload;
		bNeedDownloadLevel = bNeedDownload;
		bNeedDownloadCrossover = bNeedDownload;
		bNeedDownloadConfig = bNeedDownload;
	}

	public static final transient int LEVEL_PUNCH = 0;
	public static final transient int LEVEL_MASTER = 1;
	public static final transient int LEVEL_SUB = 2;
	public static final transient int CHNL_PUNCH = 6;
	public static final transient int CHNL_MASTER = 8;
	public static final transient int CHNL_SUB = 9;
	public static final transient float MAX_PUNCH = 18f;
	public static final transient float MAX_MASTER = 0f;
	public static final transient float MAX_SUB = 0f;
	public static final transient float MIN_PUNCH = 0f;
	public static final transient float MIN_MASTER = -60f;
	public static final transient float MIN_SUB = -30f;
	 
	/**
	 * The value is clamped to the active target's range before it is stored. For example, -75 in
	 * LEVEL_MASTER becomes -60, and 20 in LEVEL_PUNCH becomes 18. Punch gain goes to the selected
	 * preset's PunchEq, while master and sub go to trims looked up under the default preset id.
	 */
	public void SetLevel1(float newValue) {
		switch (mCurrentLevelAdjust) {
			case LEVEL_PUNCH:
				Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetLevel1 PunchEq");
				PunchEq punchEq = PunchEqService.get( PresetService.GetSelectedPresetId() );
				punchEq.SetGain(RFMath.Clamp(newValue, MIN_PUNCH, MAX_PUNCH));
				PunchEqService.Set(punchEq);
				break;
			case LEVEL_MASTER:
				Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetLevel1 Master");
				Trim trimMst = TrimService.get(Preset.DEFAULT_ID, Channel.MASTER, 2, 0);
				// A missing trim is logged and the write is skipped.
				if ( null == trimMst) {
					Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "SetLevel1", "trimMst was null!");
					break;
				}
				trimMst.SetIsLinked(false);
				trimMst.ForceLevel( RFMath.Clamp(newValue, MIN_MASTER, MAX_MASTER) );
				TrimService.Set(trimMst);
				break;
			case LEVEL_SUB:
				Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetLevel1 Sub");
				Trim trimSub = TrimService.get(Preset.DEFAULT_ID, 6, 0, 1);
				if ( null == trimSub) {
					Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "SetLevel1", "trimSub was null!");
					break;
				}
				trimSub.SetIsLinked(false);
				trimSub.ForceLevel( RFMath.Clamp(newValue, MIN_SUB, MAX_SUB) );
				TrimService.Set(trimSub);
				break;
			}
	}

	public float GetLevel1() {
		// Returned when the looked-up record is null. A mode outside the three cases returns the
		// other constant below instead.
		float level = -12.34f;
		switch (mCurrentLevelAdjust) {
			case LEVEL_PUNCH:
				PunchEq punchEq = PunchEqService.get( PresetService.GetSelectedPresetId() );
				if (null != punchEq)
					level = punchEq.GetGain();
				break;
			case LEVEL_MASTER:
				Trim trimMst = TrimService.get(Preset.DEFAULT_ID, Channel.MASTER, 2, 0);
				if (null != trimMst)
					level = trimMst.GetLevel();
				break;
			case LEVEL_SUB:
				Trim trimSub = TrimService.get(Preset.DEFAULT_ID, 6, 0, 1);
				if (null != trimSub)
					level = trimSub.GetLevel();
				break;
			default:
				level = -5.590387E8f;
				break;
			}
		return level;
	}
	
	/**
	 * Width of the active range: 18 for punch (0 to 18), 60 for master (-60 to 0) and 30 for sub
	 * (-30 to 0). Unmatched modes return the same constant that Min and Max use.
	 */
	public float GetLevel1Range() {
		float r = -5.590387E8f;
		switch (mCurrentLevelAdjust) {
			case LEVEL_MASTER:
			case LEVEL_PUNCH:
			case LEVEL_SUB:
				r = Math.abs(GetLevel1Max() - GetLevel1Min());
				break;
			}
		return r;
	}
	
	/**
	 * Min and Max return the same fallback constant for any mode outside the three LEVEL_ values.
	 */
	public float GetLevel1Min() {
		float r = -5.590387E8f;
		switch (mCurrentLevelAdjust) {
			case LEVEL_MASTER:
				r = MIN_MASTER;
				break;
			case LEVEL_PUNCH:
				r = MIN_PUNCH;
				break;
			case LEVEL_SUB:
				r = MIN_SUB;
				break;
			}
		return r;
	}
	
	public float GetLevel1Max() {
		float r = -5.590387E8f;
		switch (mCurrentLevelAdjust) {
			case LEVEL_MASTER:
				r = MAX_MASTER;
				break;
			case LEVEL_PUNCH:
				r = MAX_PUNCH;
				break;
			case LEVEL_SUB:
				r = MAX_SUB;
				break;
			}
		return r;
	}
}
