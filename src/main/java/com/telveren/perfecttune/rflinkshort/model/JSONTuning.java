/*
 * Copies one preset's tuning out of the Realm database into a flat object of public arrays and
 * scalars, turns it into JSON with Gson, and reads such JSON back. Serialize queries Realm once
 * per channel index for each section, then reads Master EQ, closes that Realm, and takes punch EQ,
 * subwoofer trim, master trim and config from service classes. Deserialize parses text and
 * upgrades files older than version 2. ExportTuning writes a JSON string to a .rfts file in the
 * public Downloads folder, which GetDocumentsPath locates, and asks the media scanner to index it.
 * The array sizes set by the field initializers limit which channels and bands Serialize can
 * store.
 */
package com.telveren.perfecttune.rflinkshort.model;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PunchEqService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.UUID;

public class JSONTuning {
	private static final String CLASSNAME = "JSONTuning";
	private static final boolean LOGY_ENABLE = true;

	/**
	 * Returns a random UUID in its standard 36-character hyphenated text form.
	 */
	public static String GenerateUUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * Builds the JSON for presetId, with isFormatted choosing pretty printing. If no preset
	 * matches, the preset fields stay null, but every other section is still queried by presetId.
	 * A missing row leaves its array slot null.
	 */
	public static String Serialize(String presetId, boolean isFormatted) {
		JSONTuning tuning = new JSONTuning();

		Realm realm = Realm.getDefaultInstance();
		// The transaction is only cancelled at the end, so nothing read here is written back.
		realm.beginTransaction();
		Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
		if (preset != null) {
			tuning.presetUUID = preset.GetId();
			tuning.presetName = preset.GetName();
			tuning.presetComment = preset.GetComment();
			tuning.presetTunerName = preset.GetTunerName();
			tuning.presetMake = preset.GetMake();
			tuning.presetModel = preset.GetModel();
			tuning.presetYear = preset.GetYear();
			tuning.presetDateCreated = preset.GetDateCreated();
			tuning.presetDataModified = preset.GetDateModified();
		}
		// ch runs from 0 to 6 because chEqGain has 7 rows. Every section below matches rows on
		// both the preset id and the channel number.
		for(int ch=0;ch<tuning.chEqGain.length;ch++) {

			// Channel EQ /////////////////////////////////////////////////////////////////////////////
			RealmResults<ChannelEq> chEqList = realm.where(ChannelEq.class)
					.equalTo("preset.id", presetId).equalTo("channel.number", ch)
					.findAll();
			for (int i = 0; i < chEqList.size(); i++) {
				ChannelEq chEq = chEqList.get(i);
				// The band number is used directly as the array index. Bands numbered 31 or higher
				// do not fit the 31-slot rows and are skipped.
				if (chEq.GetBand().GetNumber() < tuning.chEqGain[0].length) {
					tuning.chEqEnable[ch][chEq.GetBand().GetNumber()] = chEq.GetIsEnabled();
					tuning.chEqFrequency[ch][chEq.GetBand().GetNumber()] = chEq.GetFrequency();
					tuning.chEqGain[ch][chEq.GetBand().GetNumber()] = chEq.GetGain();
					tuning.chEqQuality[ch][chEq.GetBand().GetNumber()] = chEq.GetQuality();
					// Channels share link flags in pairs through ch / 2: channels 0 and 1 map to
					// 0, 2 and 3 to 1, 4 and 5 to 2. Channel 6 gives 3, which fails the length
					// check. Within a pair, the row read last overwrites the flag.
					if ((ch / 2) < tuning.chEqLink.length) {
						tuning.chEqLink[ch / 2] = chEq.isLinked();
					}
				}

			}
			////////////////////////////////////////////////////////////////////////////////////////////


			// Crossovers /////////////////////////////////////////////////////////////////////////////
			Crossover rfXover = realm.where(Crossover.class)
					.equalTo("preset.id", presetId).equalTo("channel.number", ch)
					.findFirst();
			if (rfXover != null) {
				tuning.xoverAlignment[ch] = rfXover.GetAlignment();
				tuning.xoverType[ch] = rfXover.GetType();
				tuning.xoverSlope[ch] = rfXover.GetSlope();
				tuning.xoverHiPassFrequency[ch] = rfXover.GetHighPassFreq();
				tuning.xoverLoPassFrequency[ch] = rfXover.GetLowPassFreq();
				tuning.xoverQuality[ch] = rfXover.GetQuality();
				tuning.xoverGain[ch] = rfXover.GetGain();
				// Same pairing as the EQ link. Here there is one row per channel, so the odd
				// channel's flag wins in each pair.
				if ((ch / 2) < tuning.xoverLink.length) {
					tuning.xoverLink[ch / 2] = rfXover.GetIsLinked();
				}
			}
			else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm Xover Was Null ch "+ch);
			////////////////////////////////////////////////////////////////////////////////////////////

			// Trim ////////////////////////////////////////////////////////////////////////////////////
			Trim rfTrim = realm.where(Trim.class)
					.equalTo("preset.id", presetId).equalTo("channel.number", ch)
					.findFirst();
			if (rfTrim != null) {
				// A null level is only logged and is still stored, leaving a null slot.
				if(rfTrim.GetLevel() == null)
					Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: TRIM ch "+ch);
				tuning.trimLevel[ch] = rfTrim.GetLevel();
				if ((ch / 2) < tuning.trimLink.length) {
					tuning.trimLink[ch / 2] = rfTrim.GetIsLinked();
				}
			}
			else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm TRIM Was Null ch "+ch);
			////////////////////////////////////////////////////////////////////////////////////////////

			// Mute ////////////////////////////////////////////////////////////////////////////////////
			Mute rfMute = realm.where(Mute.class)
					.equalTo("preset.id", presetId).equalTo("channel.number", ch)
					.findFirst();
			if (rfMute != null) {
				if(rfMute.GetIsMuted() == null)
					Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Mute ch "+ch);
				tuning.mute[ch] = rfMute.GetIsMuted();
				if ((ch / 2) < tuning.muteLink.length) {
					tuning.muteLink[ch / 2] = rfMute.GetIsLinked();
				}
			}
			else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm Mute Was Null ch "+ch);
			////////////////////////////////////////////////////////////////////////////////////////////

			// Delay ///////////////////////////////////////////////////////////////////////////////////
			Delay rfDelay = realm.where(Delay.class)
					.equalTo("preset.id", presetId).equalTo("channel.number", ch)
					.findFirst();
			if (rfDelay != null) {
				tuning.delayDistance[ch] = rfDelay.GetDistance();
			}
			else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm Delay Was Null ch "+ch);
			////////////////////////////////////////////////////////////////////////////////////////////

			// Polarity ////////////////////////////////////////////////////////////////////////////////
			Polarity rfPolarity = realm.where(Polarity.class)
					.equalTo("preset.id", presetId).equalTo("channel.number", ch)
					.findFirst();
			if (rfPolarity != null) {
				tuning.polarityInverted[ch] = rfPolarity.GetIsInverted();
			}
			else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm Polarity Was Null ch "+ch);
			////////////////////////////////////////////////////////////////////////////////////////////
		}

		// Master EQ //////////////////////////////////////////////////////////////////////////////////
		RealmResults<MasterEq> masterEqList = realm.where(MasterEq.class).equalTo("preset.id", presetId).findAll();
		for (int i = 0; i < masterEqList.size(); i++) {
			MasterEq masterEq = masterEqList.get(i);
			if (masterEq.GetBand().GetNumber() < tuning.masterEqGain.length) {
				tuning.masterEqEnable[masterEq.GetBand().GetNumber()] = masterEq.GetIsEnabled();
				tuning.masterEqFrequency[masterEq.GetBand().GetNumber()] = masterEq.GetFrequency();
				tuning.masterEqGain[masterEq.GetBand().GetNumber()] = masterEq.GetGain();
				tuning.masterEqQuality[masterEq.GetBand().GetNumber()] = masterEq.GetQuality();
			}
		}
		// The Realm instance is closed here, and the sections after it use service calls rather
		// than this instance.
		realm.cancelTransaction();
		realm.close();
		////////////////////////////////////////////////////////////////////////////////////////////


		// Punch EQ ///////////////////////////////////////////////////////////////////////////////
		PunchEq rfPunchEq = PunchEqService.get(presetId);
		if (rfPunchEq != null) {
			tuning.punchEqGain = rfPunchEq.GetGain();
			tuning.punchEqMode = rfPunchEq.GetMode();
		}
		else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm PunchEq Was Null ");
		////////////////////////////////////////////////////////////////////////////////////////////

		// Sub Trim (channel 6) ////////////////////////////////////////////////////////////////////
		Trim rfSubTrim = TrimService.get(presetId, 6, 0, 1);
		if (rfSubTrim != null) {
			tuning.subwooferGain = rfSubTrim.GetLevel();
		}
		else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm TRIM (Sub) Was Null ");
		////////////////////////////////////////////////////////////////////////////////////////////

		// Master Trim (channel 63) ////////////////////////////////////////////////////////////////
		Trim rfMaster = TrimService.get(presetId, Channel.MASTER);
		if (rfMaster != null) {
			tuning.masterGain = rfMaster.GetLevel();
		}
		else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm TRIM (Master) Was Null ");
		////////////////////////////////////////////////////////////////////////////////////////////


		Config config = ConfigService.Get(presetId);
		// If no config is found, the primitive config fields keep their Java defaults: false, 0
		// and null arrays. That includes configWakeupSource = 0.
		if (config != null) {
			tuning.configIsMaestroHarness = config.GetIsMaestroHarness();
			tuning.configIsAnalog = config.GetIsAnalog();
			tuning.configIsRcaLevel = config.GetIsRCALevel();
			tuning.configInput = config.GetInputInfo();
			tuning.configOutput = config.GetOutputInfo();
			tuning.configRCA = config.GetRCALevelOutputVoltage();
			tuning.configKnob = config.GetKnobConfig();
			tuning.configLed = config.GetLedClipDetection();
			tuning.configWakeupSource = config.GetWakeupSource();
		}
		else Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Serialize: Realm Config Was Null ");
		// Neither builder enables null serialization, so null fields, such as the preset strings
		// when no preset was found, are left out of the output.
		GsonBuilder gsonBuilder = null;
		if (isFormatted) {
			gsonBuilder = new GsonBuilder().setPrettyPrinting();
		} else {
			gsonBuilder = new GsonBuilder();
		}

		Gson gson = gsonBuilder.create();
		return gson.toJson(tuning);
	}

	/**
	 * Gson returns null for empty input. That case is turned into a JsonSyntaxException, so
	 * callers see the same exception type as for malformed JSON, which Gson throws itself.
	 */
	public static JSONTuning Deserialize(String j) {
		Gson gson = new Gson();
		// Gson builds the object through the no-arg constructor, so fields absent from the JSON
		// keep their initializer values. Arrays present in the JSON replace the initialized ones
		// whole, and their lengths can then differ from 7 or 31.
		JSONTuning tuning = gson.fromJson(j, JSONTuning.class);
		if (tuning == null) {
			throw new JsonSyntaxException("Tuning file is empty");
		}
		// A file stating version 1 or lower gets the default wakeup source and is raised to
		// version 2. A file that omits fileVersion keeps the initializer's 2 and is not changed.
		if(tuning.fileVersion < 2) {
			tuning.fileVersion = 2;
			tuning.configWakeupSource = Config.WakeupSources.DEFAULT.val;
			Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Deserialize(int) set to "+tuning.configWakeupSource);
		}
		return tuning;
	}


	/**
	 * Only builds the path. The file itself is not created here. mkdirs also returns false when
	 * the Downloads directory already exists, which is why the log message is not an error.
	 */
	public static File GetDocumentsPath(String file) {

		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

		File file_path = new File(path);

		boolean dir_created = file_path.mkdirs();

		if (!dir_created)
			Logy.CallPrint("JSONTuning", "Directory not created. Disregard if this is not the App's first time run");

		File full_path = new File(file_path, file);

		return full_path;
	}


	/**
	 * Returns a status string: "Save Successful", "Save Failed", or the message of the exception
	 * thrown while opening the file. In both failure cases the writer is closed and the media scan
	 * is skipped.
	 */
	public static String ExportTuning(Context context, String filename, String json) {
		PrintWriter printWriter = null;
		File full_path = null;

		// The test matches ".rfts" anywhere in the name. "tune" becomes "tune.rfts", while
		// "tune.rfts.bak" is used unchanged.
		if (filename.contains(".rfts")) {
			full_path = GetDocumentsPath(filename);
		} else {
			full_path = GetDocumentsPath(filename + ".rfts");
		}

		Logy.Print("|||||||||||||||| "+full_path.getPath());
		try {
			//Write text file
			printWriter = new PrintWriter(full_path);
			printWriter.print(json);
			// PrintWriter never throws on write errors. checkError flushes the writer and reports
			// whether any write failed.
			if (printWriter.checkError()) {
				return "Save Failed";
			}
		}
		catch(IOException ex) {
			return ex.getMessage();
		}
		finally {
			//Close the Print Writer
			if(printWriter != null) printWriter.close();
		}

		// Reached only after the file was written. The scan registers it with the media store so
		// other apps and USB browsing can see it.
		MediaScannerConnection.scanFile(context,
						new String[] { full_path.getAbsolutePath() },
						null, null);

		return "Save Successful";
	}

	/**
	 * Deserialize raises this to 2 for older files and resets configWakeupSource at the same time.
	 */
	public Integer fileVersion = 2;

	// Preset Section /////
	public String presetUUID;
	public String presetName;
	public String presetComment;
	public String presetTunerName;
	public String presetMake;
	public String presetModel;
	public String presetYear;
	public Date presetDateCreated;
	public Date presetDataModified;
	///////////////////////

	// Channel EQ /////////
	public Boolean [][] chEqEnable = new Boolean [7][31];
	public Float [][] chEqFrequency = new Float [7][31];
	public Float [][] chEqGain = new Float [7][31];
	public Float [][] chEqQuality = new Float[7][31];
	/**
	 * One flag per channel pair (0-1, 2-3, 4-5). xoverLink, trimLink and muteLink use the same
	 * layout.
	 */
	public Boolean[] chEqLink = new Boolean [3];
	///////////////////////

	// Master EQ //////////
	public Boolean[] masterEqEnable = new Boolean[7];
	public Float[] masterEqFrequency = new Float [7];
	public Float[] masterEqGain = new Float [7];
	public Float[] masterEqQuality = new Float [7];
	///////////////////////

	// Punch EQ ///////////
	public Integer punchEqMode;
	public Float punchEqGain;
	///////////////////////

	// Crossovers /////////
	public Integer [] xoverType = new Integer [7];
	public Integer [] xoverSlope = new Integer [7];
	public Integer [] xoverAlignment = new Integer [7];
	public Float [] xoverGain = new Float [7];
	public Float [] xoverQuality = new Float[7];
	public Float [] xoverLoPassFrequency = new Float [7];
	public Float [] xoverHiPassFrequency = new Float [7];
	public Boolean[] xoverLink = new Boolean [3];
	///////////////////////

	// Trim ///////////////
	public Float [] trimLevel = new Float[7];
	public Boolean [] trimLink = new Boolean[3];
	///////////////////////

	// Mute ///////////////
	public Boolean [] mute = new Boolean[7];
	public Boolean [] muteLink = new Boolean[3];
	///////////////////////

	// Delay //////////////
	public Float [] delayDistance = new Float[7];
	///////////////////////

	// Polarity ///////////
	public Boolean [] polarityInverted = new Boolean[7];
	///////////////////////

	// Subwoofer //////////
	public Float subwooferGain;
	///////////////////////

	// Master /////////////
	public Float masterGain;
	///////////////////////

	// Config /////////////
	public boolean configIsMaestroHarness;
	public boolean configIsAnalog;
	public boolean configIsRcaLevel;
	/**
	 * Byte arrays copied from the Config getters. Gson writes them as JSON arrays of numbers.
	 */
	public byte [] configInput;
	public byte [] configOutput;
	public int configRCA;
	public byte configKnob;
	public boolean configLed;
	/**
	 * Set to Config.WakeupSources.DEFAULT.val when an older file is read.
	 */
	public int configWakeupSource;



}
