/*
 * Maps the Config model onto a Realm table named class_Config, so that every field accessor reads
 * or writes a row of that table instead of a Java field. A proxy instance gets its realm, row and
 * column indices from a shared object context. Callers fill that context just before constructing
 * the proxy and clear it right after. While the proxy is being constructed, its setters follow a
 * separate path. Static helpers cover the rest of the lifecycle: building and checking the schema
 * and table, creating rows from JSON, copying or upserting unmanaged objects, fast native inserts
 * and detached copies. At each of these steps the single Preset link is handed to
 * PresetRealmProxy, which shares the caller's cache so a linked object is handled once per
 * operation.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.telveren.perfecttune.rflinkshort.model.realm.Config;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Config whose realmGet$/realmSet$ pairs go to the backing row rather than to fields.
 * Equality and hashing depend on where that row is, not on the values it holds.
 */
public class ConfigRealmProxy extends com.telveren.perfecttune.rflinkshort.model.realm.Config
    implements RealmObjectProxy, ConfigRealmProxyInterface {

    /**
     * Holds the column index of each of the 13 Config fields, so accessors address the row by
     * number rather than by name. Callers obtain an instance from the realm schema for the Config
     * class and hand it to each proxy through the object context.
     */
    static final class ConfigColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each accessor in the outer class reads one of these indices. A new model field needs a
         * matching index here, a lookup in the constructor, a line in copyColumnInfoFrom and an
         * entry in FIELD_NAMES.
         */
        public long idIndex;
        public long presetIndex;
        public long isMaestroHarnessIndex;
        public long isAnalogIndex;
        public long isRCALevelIndex;
        public long rcaLevelOutputVoltageIndex;
        public long knobConfigIndex;
        public long ledClipDetectionIndex;
        public long channelInputIndex;
        public long channelOutputIndex;
        public long debugGainIndex;
        public long debugRampIndex;
        public long wakeupSourceIndex;

        /**
         * Resolves each column through getValidColumnIndex from the table and the field name,
         * passing the realm path along for that lookup. Each index is kept both in its own field
         * and in a name-keyed map.
         */
        ConfigColumnInfo(String path, Table table) {
            // Sized for the 13 entries put below, one per field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.idIndex = getValidColumnIndex(path, table, "Config", "id");
            indicesMap.put("id", this.idIndex);
            this.presetIndex = getValidColumnIndex(path, table, "Config", "preset");
            indicesMap.put("preset", this.presetIndex);
            this.isMaestroHarnessIndex = getValidColumnIndex(path, table, "Config", "isMaestroHarness");
            indicesMap.put("isMaestroHarness", this.isMaestroHarnessIndex);
            this.isAnalogIndex = getValidColumnIndex(path, table, "Config", "isAnalog");
            indicesMap.put("isAnalog", this.isAnalogIndex);
            this.isRCALevelIndex = getValidColumnIndex(path, table, "Config", "isRCALevel");
            indicesMap.put("isRCALevel", this.isRCALevelIndex);
            this.rcaLevelOutputVoltageIndex = getValidColumnIndex(path, table, "Config", "rcaLevelOutputVoltage");
            indicesMap.put("rcaLevelOutputVoltage", this.rcaLevelOutputVoltageIndex);
            this.knobConfigIndex = getValidColumnIndex(path, table, "Config", "knobConfig");
            indicesMap.put("knobConfig", this.knobConfigIndex);
            this.ledClipDetectionIndex = getValidColumnIndex(path, table, "Config", "ledClipDetection");
            indicesMap.put("ledClipDetection", this.ledClipDetectionIndex);
            this.channelInputIndex = getValidColumnIndex(path, table, "Config", "channelInput");
            indicesMap.put("channelInput", this.channelInputIndex);
            this.channelOutputIndex = getValidColumnIndex(path, table, "Config", "channelOutput");
            indicesMap.put("channelOutput", this.channelOutputIndex);
            this.debugGainIndex = getValidColumnIndex(path, table, "Config", "debugGain");
            indicesMap.put("debugGain", this.debugGainIndex);
            this.debugRampIndex = getValidColumnIndex(path, table, "Config", "debugRamp");
            indicesMap.put("debugRamp", this.debugRampIndex);
            this.wakeupSourceIndex = getValidColumnIndex(path, table, "Config", "wakeupSource");
            indicesMap.put("wakeupSource", this.wakeupSourceIndex);

            // Hands the name-to-index map to the base class, keeping it in step with the
            // individual index fields.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index with the other instance's values. The argument must be a
         * ConfigColumnInfo, or the cast below throws ClassCastException.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final ConfigColumnInfo otherInfo = (ConfigColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.presetIndex = otherInfo.presetIndex;
            this.isMaestroHarnessIndex = otherInfo.isMaestroHarnessIndex;
            this.isAnalogIndex = otherInfo.isAnalogIndex;
            this.isRCALevelIndex = otherInfo.isRCALevelIndex;
            this.rcaLevelOutputVoltageIndex = otherInfo.rcaLevelOutputVoltageIndex;
            this.knobConfigIndex = otherInfo.knobConfigIndex;
            this.ledClipDetectionIndex = otherInfo.ledClipDetectionIndex;
            this.channelInputIndex = otherInfo.channelInputIndex;
            this.channelOutputIndex = otherInfo.channelOutputIndex;
            this.debugGainIndex = otherInfo.debugGainIndex;
            this.debugRampIndex = otherInfo.debugRampIndex;
            this.wakeupSourceIndex = otherInfo.wakeupSourceIndex;

            // The map is taken from the other instance too, so both views of the indices agree
            // after the copy.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the return type of the base class clone, so callers receive a ConfigColumnInfo
         * directly.
         */
        @Override
        public final ConfigColumnInfo clone() {
            return (ConfigColumnInfo) super.clone();
        }

    }
    /**
     * Column indices for this proxy's table, taken from the object context in injectObjectContext;
     * null until then.
     */
    private ConfigColumnInfo columnInfo;
    /**
     * Realm, row and construction flags for this proxy. Every field accessor fills it through
     * injectObjectContext first if it is still null.
     */
    private ProxyState proxyState;
    /**
     * Field names in the same order as the columns added by initTable and the properties added by
     * createRealmObjectSchema; exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("preset");
        fieldNames.add("isMaestroHarness");
        fieldNames.add("isAnalog");
        fieldNames.add("isRCALevel");
        fieldNames.add("rcaLevelOutputVoltage");
        fieldNames.add("knobConfig");
        fieldNames.add("ledClipDetection");
        fieldNames.add("channelInput");
        fieldNames.add("channelOutput");
        fieldNames.add("debugGain");
        fieldNames.add("debugRamp");
        fieldNames.add("wakeupSource");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Must run while the object context holds this proxy's realm, row and column info.
     * createOrUpdateUsingJsonObject and copyOrUpdate arrange this by calling set(...) before
     * construction and clear() in a finally block after it. The null check skips injection if an
     * accessor called during the Config constructor has already done it.
     */
    ConfigRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        // Ends the construction window. From here on, setters check the realm and write normally,
        // and realmSet$id throws instead of returning without effect.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded field names out of the
     * shared object context. The result is only usable if the caller set that context for this row
     * beforehand.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConfigColumnInfo) context.getColumnInfo();
        // The ProxyState is tied to the Config class and to this proxy. It keeps its construction
        // flag until the constructor clears it.
        this.proxyState = new ProxyState<Config>(Config.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called during construction store their value
        // or drop it. Both callers shown here pass false when they wrap an existing row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names in this list are skipped by construction-time setters; among the setters here,
        // only realmSet$preset checks the list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validates the realm before the row is touched, so an invalid realm fails first. The primary
     * key is then read as a long and narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The ids written by copy, insert and insertOrUpdate come from realmGet$id as an int, so
        // the narrowing returns them unchanged; for example, 42 stored as the long 42 reads back
        // as 42.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Never writes the column. During construction it returns without effect, because copy and
     * createOrUpdateUsingJsonObject already pass the id to createObjectInternal when they create
     * the row. After construction, every call throws RealmException.
     */
    public void realmSet$id(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }

        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            // The realm is checked before the key error is raised, so an invalid realm is reported
            // ahead of the primary key message.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Returns null when the link column is empty. Otherwise it asks the same realm for a Preset on
     * the linked row index, with no excluded fields and defaults not accepted.
     */
    public com.telveren.perfecttune.rflinkshort.model.realm.Preset realmGet$preset() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.presetIndex)) {
            return null;
        }
        // Each read goes through the realm, so the result reflects the link stored now, not a
        // value held in this proxy.
        return proxyState.getRealm$realm().get(com.telveren.perfecttune.rflinkshort.model.realm.Preset.class, proxyState.getRow$realm().getLink(columnInfo.presetIndex), false, Collections.<String> emptyList());
    }

    /**
     * Has two paths. During construction, an unmanaged value is copied in first and the write goes
     * through the table with the default-value flag. After construction, the value must already be
     * a valid managed object of the same realm.
     */
    public void realmSet$preset(com.telveren.perfecttune.rflinkshort.model.realm.Preset value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // When the context was set with acceptDefaultValue false, values assigned during
            // construction are dropped and the stored link is left as it was. copyOrUpdate and
            // createOrUpdateUsingJsonObject set it this way when they wrap existing rows.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject excludes preset when its JSON carries that key. The
            // construction-time link write is then skipped, and the JSON value is applied once the
            // object exists.
            if (proxyState.getExcludeFields$realm().contains("preset")) {
                return;
            }
            // An unmanaged Preset is copied into this proxy's realm first, so there is a row to
            // link to. The cast to Realm throws ClassCastException if the realm is some other
            // BaseRealm subtype.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            // A null value clears the link and skips the validity checks below.
            if (value == null) {
                row.nullifyLink(columnInfo.presetIndex);
                return;
            }
            // After the copy, the value must still be valid. A managed Preset that has been
            // deleted, or whose realm is closed, is rejected here.
            if (!RealmObject.isValid((RealmModel) value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            // Realm instances are compared by reference, so a Preset held by any other realm
            // instance is rejected. The row index written below only has meaning in this proxy's
            // realm.
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // Links by row index through the table. The final flag true marks this as a
            // default-value write made during construction.
            row.getTable().setLink(columnInfo.presetIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Outside construction, the realm is validated before any write.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.presetIndex);
            return;
        }
        // Unlike the construction path, an unmanaged value is not copied in here. It is rejected
        // in the same way as an invalid managed object.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid((RealmModel) value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the linked Preset's row index in the preset column of this row.
        proxyState.getRow$realm().setLink(columnInfo.presetIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the boolean column straight from the row after validating the realm. The column is
     * non-nullable, so there is no null case to handle.
     */
    public boolean realmGet$isMaestroHarness() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isMaestroHarnessIndex);
    }

    /**
     * Follows the write pattern shared by every primitive setter here. During construction it
     * stores through the table with the default flag, or does nothing when defaults are not
     * accepted. Afterwards it validates the realm and writes through the row.
     */
    public void realmSet$isMaestroHarness(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The final true marks this as a default value set while the object is being
            // constructed. The path below writes through the row and passes no such flag.
            row.getTable().setBoolean(columnInfo.isMaestroHarnessIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isMaestroHarnessIndex, value);
    }

    /**
     * Like the other booleans, the stored value cannot be null; validateTable enforces this for
     * existing files.
     */
    public boolean realmGet$isAnalog() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAnalogIndex);
    }

    public void realmSet$isAnalog(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isAnalogIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isAnalogIndex, value);
    }

    public boolean realmGet$isRCALevel() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isRCALevelIndex);
    }

    public void realmSet$isRCALevel(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isRCALevelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isRCALevelIndex, value);
    }

    /**
     * The column is an INTEGER held as a long. The int cast returns the value unchanged when it
     * was written through realmSet$rcaLevelOutputVoltage; for example, 3300 stays 3300.
     */
    @SuppressWarnings("cast")
    public int realmGet$rcaLevelOutputVoltage() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rcaLevelOutputVoltageIndex);
    }

    /**
     * Writes the int widened to a long. During construction the write goes through the table with
     * the default flag set; otherwise it goes through the row after checkIfValid.
     */
    public void realmSet$rcaLevelOutputVoltage(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.rcaLevelOutputVoltageIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rcaLevelOutputVoltageIndex, value);
    }

    /**
     * Stored in a long INTEGER column and narrowed to byte on read. Values written through
     * realmSet$knobConfig fit in a byte, but a larger stored value wraps: 200 reads back as -56.
     */
    @SuppressWarnings("cast")
    public byte realmGet$knobConfig() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (byte) proxyState.getRow$realm().getLong(columnInfo.knobConfigIndex);
    }

    public void realmSet$knobConfig(byte value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The byte widens to a long with its sign kept, so -1 is stored as -1, not 255.
            row.getTable().setLong(columnInfo.knobConfigIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.knobConfigIndex, value);
    }

    /**
     * Boolean column, read after checkIfValid with no conversion.
     */
    public boolean realmGet$ledClipDetection() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.ledClipDetectionIndex);
    }

    public void realmSet$ledClipDetection(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.ledClipDetectionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.ledClipDetectionIndex, value);
    }

    /**
     * Returns the raw bytes of the binary column. The result is null when the column holds null,
     * which both setters write for a null argument.
     */
    public byte[] realmGet$channelInput() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.channelInputIndex);
    }

    /**
     * The binary column is nullable. Unlike the primitive setters, this one branches on null in
     * both the construction path and the normal path.
     */
    public void realmSet$channelInput(byte[] value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null is written with setNull instead of being passed to setBinaryByteArray.
                // validateTable requires this column to be nullable.
                row.getTable().setNull(columnInfo.channelInputIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.channelInputIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelInputIndex);
            return;
        }
        // A non-null array is stored as binary data in the row.
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.channelInputIndex, value);
    }

    /**
     * Reads the separate channelOutput column in the same way as channelInput, with the same null
     * result for a null column.
     */
    public byte[] realmGet$channelOutput() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.channelOutputIndex);
    }

    public void realmSet$channelOutput(byte[] value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.channelOutputIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.channelOutputIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelOutputIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.channelOutputIndex, value);
    }

    /**
     * FLOAT column read as a float; the cast does not change the value.
     */
    public float realmGet$debugGain() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.debugGainIndex);
    }

    /**
     * The setter performs no range check, so any float, including NaN, is passed on to the column
     * as given.
     */
    public void realmSet$debugGain(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.debugGainIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.debugGainIndex, value);
    }

    public float realmGet$debugRamp() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.debugRampIndex);
    }

    public void realmSet$debugRamp(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.debugRampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.debugRampIndex, value);
    }

    /**
     * wakeupSource is an int kept in a long INTEGER column and narrowed back on read, like
     * rcaLevelOutputVoltage.
     */
    @SuppressWarnings("cast")
    public int realmGet$wakeupSource() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.wakeupSourceIndex);
    }

    public void realmSet$wakeupSource(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.wakeupSourceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.wakeupSourceIndex, value);
    }

    /**
     * Adds the Config class to the schema only once. If a Config entry already exists, it is
     * returned as is, without checking its properties.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Config")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Config");
            // Only id passes true for the two middle flags, matching the primary key and search
            // index that initTable sets. The other primitive properties pass true as the last
            // flag, while the two binary ones pass false, in line with their nullable columns.
            realmObjectSchema.add(new Property("id", RealmFieldType.INTEGER, true, true, true));
            // The Preset schema must exist before the link property is added, because the property
            // takes the Preset schema object.
            if (!realmSchema.contains("Preset")) {
                PresetRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("preset", RealmFieldType.OBJECT, realmSchema.get("Preset")));
            realmObjectSchema.add(new Property("isMaestroHarness", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("isAnalog", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("isRCALevel", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("rcaLevelOutputVoltage", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("knobConfig", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("ledClipDetection", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("channelInput", RealmFieldType.BINARY, false, false, false));
            realmObjectSchema.add(new Property("channelOutput", RealmFieldType.BINARY, false, false, false));
            realmObjectSchema.add(new Property("debugGain", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("debugRamp", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("wakeupSource", RealmFieldType.INTEGER, false, false, true));
            // Returns the schema just built. When Config was already present, the branch below
            // returns the existing entry instead.
            return realmObjectSchema;
        }
        return realmSchema.get("Config");
    }

    /**
     * Creates class_Config with its 13 columns only when the table is missing. An existing table
     * is returned as found; validateTable checks its layout separately.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_Config")) {
            Table table = sharedRealm.getTable("class_Config");
            // The final false makes the column non-nullable. Among the plain columns, only the two
            // binary ones pass true.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            // The Preset table must exist before addColumnLink can point at it, so
            // PresetRealmProxy creates it first.
            if (!sharedRealm.hasTable("class_Preset")) {
                PresetRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "preset", sharedRealm.getTable("class_Preset"));
            table.addColumn(RealmFieldType.BOOLEAN, "isMaestroHarness", false);
            table.addColumn(RealmFieldType.BOOLEAN, "isAnalog", false);
            table.addColumn(RealmFieldType.BOOLEAN, "isRCALevel", false);
            table.addColumn(RealmFieldType.INTEGER, "rcaLevelOutputVoltage", false);
            table.addColumn(RealmFieldType.INTEGER, "knobConfig", false);
            table.addColumn(RealmFieldType.BOOLEAN, "ledClipDetection", false);
            // The binary columns are nullable, matching the null handling in the channel setters
            // and the setNull calls in insertOrUpdate.
            table.addColumn(RealmFieldType.BINARY, "channelInput", true);
            table.addColumn(RealmFieldType.BINARY, "channelOutput", true);
            table.addColumn(RealmFieldType.FLOAT, "debugGain", false);
            table.addColumn(RealmFieldType.FLOAT, "debugRamp", false);
            table.addColumn(RealmFieldType.INTEGER, "wakeupSource", false);
            // The id column gets a search index before it is made the primary key; validateTable
            // later requires both.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return sharedRealm.getTable("class_Config");
    }

    /**
     * Checks an existing class_Config table against the layout this proxy needs and returns its
     * column indices. A mismatch throws, in most checks a RealmMigrationNeededException.
     * allowExtraColumns only relaxes the column count check; a missing or mistyped field still
     * fails.
     */
    public static ConfigColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (sharedRealm.hasTable("class_Config")) {
            Table table = sharedRealm.getTable("class_Config");
            final long columnCount = table.getColumnCount();
            // Checks the column count first. With 12 columns it fails at once. With 14 it
            // continues only when allowExtraColumns is true, logging the count at debug level.
            if (columnCount != 13) {
                if (columnCount < 13) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 13 but was " + columnCount);
                }
                if (allowExtraColumns) {
                    RealmLog.debug("Field count is more than expected - expected 13 but was %1$d", columnCount);
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 13 but was " + columnCount);
                }
            }
            // Maps the name of every column actually present, extra ones included, to its type for
            // the presence and type checks below.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Built before the per-field checks, because the nullability and link checks need the
            // resolved indices.
            final ConfigColumnInfo columnInfo = new ConfigColumnInfo(sharedRealm.getPath(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // The Java type named in each message (int, byte, boolean, float, byte[]) is the model
            // field type, while the check is on the column type. Both byte and int fields must be
            // INTEGER columns.
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
            }
            // Fails only when the id column is nullable and actually holds a null. This case
            // throws IllegalStateException rather than RealmMigrationNeededException, so code that
            // catches only the latter will not handle it.
            if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != -1L) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
            }
            // The primary key must be the id column itself, compared by column index.
            if (table.getPrimaryKey() != table.getColumnIndex("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            // A search index on id is required as well, matching what initTable creates.
            if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("preset")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'preset' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("preset") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Preset' for field 'preset'");
            }
            // The link target table must exist before its schema can be compared.
            if (!sharedRealm.hasTable("class_Preset")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Preset' for field 'preset'");
            }
            Table table_1 = sharedRealm.getTable("class_Preset");
            // The preset column's target table must have the same schema as class_Preset.
            if (!table.getLinkTarget(columnInfo.presetIndex).hasSameSchema(table_1)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'preset': '" + table.getLinkTarget(columnInfo.presetIndex).getName() + "' expected - was '" + table_1.getName() + "'");
            }
            if (!columnTypes.containsKey("isMaestroHarness")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isMaestroHarness' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isMaestroHarness") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isMaestroHarness' in existing Realm file.");
            }
            // Primitive fields must be stored as non-nullable columns; a nullable column here is
            // rejected.
            if (table.isColumnNullable(columnInfo.isMaestroHarnessIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isMaestroHarness' does support null values in the existing Realm file. Use corresponding boxed type for field 'isMaestroHarness' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isAnalog")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isAnalog' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isAnalog") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isAnalog' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.isAnalogIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isAnalog' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAnalog' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isRCALevel")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isRCALevel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isRCALevel") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isRCALevel' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.isRCALevelIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isRCALevel' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRCALevel' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("rcaLevelOutputVoltage")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rcaLevelOutputVoltage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("rcaLevelOutputVoltage") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'rcaLevelOutputVoltage' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.rcaLevelOutputVoltageIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rcaLevelOutputVoltage' does support null values in the existing Realm file. Use corresponding boxed type for field 'rcaLevelOutputVoltage' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("knobConfig")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'knobConfig' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("knobConfig") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'byte' for field 'knobConfig' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.knobConfigIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'knobConfig' does support null values in the existing Realm file. Use corresponding boxed type for field 'knobConfig' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("ledClipDetection")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ledClipDetection' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("ledClipDetection") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'ledClipDetection' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.ledClipDetectionIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'ledClipDetection' does support null values in the existing Realm file. Use corresponding boxed type for field 'ledClipDetection' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("channelInput")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'channelInput' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("channelInput") != RealmFieldType.BINARY) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'byte[]' for field 'channelInput' in existing Realm file.");
            }
            // The binary fields follow the opposite rule: their columns must be nullable, since
            // the setters write null.
            if (!table.isColumnNullable(columnInfo.channelInputIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'channelInput' is required. Either set @Required to field 'channelInput' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("channelOutput")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'channelOutput' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("channelOutput") != RealmFieldType.BINARY) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'byte[]' for field 'channelOutput' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.channelOutputIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'channelOutput' is required. Either set @Required to field 'channelOutput' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("debugGain")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'debugGain' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("debugGain") != RealmFieldType.FLOAT) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'debugGain' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.debugGainIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'debugGain' does support null values in the existing Realm file. Use corresponding boxed type for field 'debugGain' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("debugRamp")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'debugRamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("debugRamp") != RealmFieldType.FLOAT) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'debugRamp' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.debugRampIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'debugRamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'debugRamp' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("wakeupSource")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'wakeupSource' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("wakeupSource") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'wakeupSource' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.wakeupSourceIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'wakeupSource' does support null values in the existing Realm file. Use corresponding boxed type for field 'wakeupSource' or migrate using RealmObjectSchema.setNullable().");
            }
            // Reached only when all 13 fields pass. The returned indices are the ones that proxies
            // of this class use.
            return columnInfo;
        } else {
            // A missing table is reported as a migration case. This method does not create it;
            // initTable does.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Config' class is missing from the schema for this Realm.");
        }
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Fills a Config from a JSONObject and returns a managed object. With update true, an existing
     * row with the same id is reused; otherwise a new row is created with that id. Each key
     * present in the JSON is then written through the proxy setters. Keys absent from the JSON
     * leave the row's current or default values.
     */
    @SuppressWarnings("cast")
    public static com.telveren.perfecttune.rflinkshort.model.realm.Config createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Holds at most preset, the only field whose construction-time write is suppressed.
        final List<String> excludeFields = new ArrayList<String>(1);
        com.telveren.perfecttune.rflinkshort.model.realm.Config obj = null;
        if (update) {
            Table table = realm.getTable(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // json.isNull is true both for a missing id and for an explicit null, so either case
            // skips the lookup and falls through to creating a new row.
            if (!json.isNull("id")) {
                // findFirstLong returns -1 when no row has this id.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The existing row is wrapped with acceptDefaultValue false, so
                    // construction-time assignments leave the stored values alone.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.telveren.perfecttune.rflinkshort.model.realm.Config.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ConfigRealmProxy();
                } finally {
                    // Cleared in finally, so a failed construction does not leave this row in the
                    // shared context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding preset stops the construction-time link write; the JSON value is set below
            // instead.
            if (json.has("preset")) {
                excludeFields.add("preset");
            }
            if (json.has("id")) {
                // An explicit null id is passed to createObjectInternal as a null key, while a
                // missing id fails below.
                if (json.isNull("id")) {
                    obj = (io.realm.ConfigRealmProxy) realm.createObjectInternal(com.telveren.perfecttune.rflinkshort.model.realm.Config.class, null, true, excludeFields);
                } else {
                    // getInt narrows the JSON number. acceptDefaultValue true lets
                    // construction-time values stand for fields the JSON omits.
                    obj = (io.realm.ConfigRealmProxy) realm.createObjectInternal(com.telveren.perfecttune.rflinkshort.model.realm.Config.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Every path without an existing row reaches this check. A JSON object without id
                // therefore always fails, whatever the update flag.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // The nested Preset is created or updated from its JSON object with the same update flag
        // and then linked. A JSON null clears the link.
        if (json.has("preset")) {
            if (json.isNull("preset")) {
                ((ConfigRealmProxyInterface) obj).realmSet$preset(null);
            } else {
                com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = io.realm.PresetRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("preset"), update);
                ((ConfigRealmProxyInterface) obj).realmSet$preset(presetObj);
            }
        }
        if (json.has("isMaestroHarness")) {
            // Non-nullable fields reject an explicit JSON null. Fields set before this point have
            // already been written to the row when the exception is thrown.
            if (json.isNull("isMaestroHarness")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isMaestroHarness' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$isMaestroHarness((boolean) json.getBoolean("isMaestroHarness"));
            }
        }
        if (json.has("isAnalog")) {
            if (json.isNull("isAnalog")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAnalog' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$isAnalog((boolean) json.getBoolean("isAnalog"));
            }
        }
        if (json.has("isRCALevel")) {
            if (json.isNull("isRCALevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isRCALevel' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$isRCALevel((boolean) json.getBoolean("isRCALevel"));
            }
        }
        if (json.has("rcaLevelOutputVoltage")) {
            if (json.isNull("rcaLevelOutputVoltage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rcaLevelOutputVoltage' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$rcaLevelOutputVoltage((int) json.getInt("rcaLevelOutputVoltage"));
            }
        }
        // getInt followed by a byte cast: 300 in the JSON is stored as 44.
        if (json.has("knobConfig")) {
            if (json.isNull("knobConfig")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'knobConfig' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$knobConfig((byte) json.getInt("knobConfig"));
            }
        }
        if (json.has("ledClipDetection")) {
            if (json.isNull("ledClipDetection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ledClipDetection' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$ledClipDetection((boolean) json.getBoolean("ledClipDetection"));
            }
        }
        // Binary fields arrive as strings and JsonUtils.stringToBytes turns them into bytes; a
        // JSON null writes null.
        if (json.has("channelInput")) {
            if (json.isNull("channelInput")) {
                ((ConfigRealmProxyInterface) obj).realmSet$channelInput(null);
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$channelInput(JsonUtils.stringToBytes(json.getString("channelInput")));
            }
        }
        if (json.has("channelOutput")) {
            if (json.isNull("channelOutput")) {
                ((ConfigRealmProxyInterface) obj).realmSet$channelOutput(null);
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$channelOutput(JsonUtils.stringToBytes(json.getString("channelOutput")));
            }
        }
        // getDouble is narrowed to float, so a value such as 0.1 is stored as the nearest float.
        if (json.has("debugGain")) {
            if (json.isNull("debugGain")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'debugGain' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$debugGain((float) json.getDouble("debugGain"));
            }
        }
        if (json.has("debugRamp")) {
            if (json.isNull("debugRamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'debugRamp' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$debugRamp((float) json.getDouble("debugRamp"));
            }
        }
        if (json.has("wakeupSource")) {
            if (json.isNull("wakeupSource")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wakeupSource' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$wakeupSource((int) json.getInt("wakeupSource"));
            }
        }
        // Returns the managed proxy, whether it was reused or newly created.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged Config and copies it into the realm only at the
     * end, so the whole object is read before any row exists. Unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    public static com.telveren.perfecttune.rflinkshort.model.realm.Config createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain Config, not a proxy. The values set on it are held until copyToRealm below.
        final com.telveren.perfecttune.rflinkshort.model.realm.Config obj = new com.telveren.perfecttune.rflinkshort.model.realm.Config();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token is consumed with skipValue before the exception. In this path id
                // cannot be null, unlike in createOrUpdateUsingJsonObject.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                // Set only after a non-null id has been read; a null id has already thrown above.
                jsonHasPrimaryKey = true;
            } else if (name.equals("preset")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConfigRealmProxyInterface) obj).realmSet$preset(null);
                } else {
                    // PresetRealmProxy reads the nested Preset object from the same reader, moving
                    // it past that object.
                    com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = io.realm.PresetRealmProxy.createUsingJsonStream(realm, reader);
                    ((ConfigRealmProxyInterface) obj).realmSet$preset(presetObj);
                }
            } else if (name.equals("isMaestroHarness")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isMaestroHarness' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$isMaestroHarness((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isAnalog")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAnalog' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$isAnalog((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isRCALevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isRCALevel' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$isRCALevel((boolean) reader.nextBoolean());
                }
            } else if (name.equals("rcaLevelOutputVoltage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rcaLevelOutputVoltage' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$rcaLevelOutputVoltage((int) reader.nextInt());
                }
            } else if (name.equals("knobConfig")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'knobConfig' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$knobConfig((byte) reader.nextInt());
                }
            } else if (name.equals("ledClipDetection")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ledClipDetection' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$ledClipDetection((boolean) reader.nextBoolean());
                }
            } else if (name.equals("channelInput")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null token is consumed and the array is set to null.
                    reader.skipValue();
                    ((ConfigRealmProxyInterface) obj).realmSet$channelInput(null);
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$channelInput(JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("channelOutput")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConfigRealmProxyInterface) obj).realmSet$channelOutput(null);
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$channelOutput(JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("debugGain")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'debugGain' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$debugGain((float) reader.nextDouble());
                }
            } else if (name.equals("debugRamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'debugRamp' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$debugRamp((float) reader.nextDouble());
                }
            } else if (name.equals("wakeupSource")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'wakeupSource' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$wakeupSource((int) reader.nextInt());
                }
            } else {
                // Keys that are not model fields are skipped, so the reader stays aligned on the
                // next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so an object without id fails after its
        // other fields have been parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm creates the row using the id read above. The unmanaged obj itself is not
        // returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Config for the given object, trying these cases in order. An object that
     * already belongs to a realm at this path is returned as is, and a cached result is reused.
     * When update is true and a row with the same id exists, that row is updated; otherwise a new
     * copy is made.
     */
    public static com.telveren.perfecttune.rflinkshort.model.realm.Config copyOrUpdate(Realm realm, com.telveren.perfecttune.rflinkshort.model.realm.Config object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy from a realm on another thread is rejected before anything else, even when the
        // path matches.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same-path proxies are returned untouched. The comparison is by file path, not by realm
        // instance.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results, so an object reached twice in a
        // graph is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.telveren.perfecttune.rflinkshort.model.realm.Config) cachedRealmObject;
        } else {
            com.telveren.perfecttune.rflinkshort.model.realm.Config realmObject = null;
            // canUpdate starts as the update flag and drops to false when no row with this id
            // exists, which sends the object to copy instead.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Looks up the existing row by the object's int id.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((ConfigRealmProxyInterface) object).realmGet$id());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // acceptDefaultValue false keeps the row's current values while the
                        // wrapping proxy is constructed; update then overwrites them from the
                        // source.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.telveren.perfecttune.rflinkshort.model.realm.Config.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ConfigRealmProxy();
                        // Cached before update runs, so later lookups of the same source object
                        // during this operation return this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                // copy receives the original update flag and passes it down to the Preset copy.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source id and copies every field over. If the source was
     * already copied in this operation, it returns the cached result instead.
     */
    public static com.telveren.perfecttune.rflinkshort.model.realm.Config copy(Realm realm, com.telveren.perfecttune.rflinkshort.model.realm.Config newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.telveren.perfecttune.rflinkshort.model.realm.Config) cachedRealmObject;
        } else {
            // acceptDefaultValue false means assignments made during construction are ignored; the
            // field values are set explicitly below.
            com.telveren.perfecttune.rflinkshort.model.realm.Config realmObject = realm.createObjectInternal(com.telveren.perfecttune.rflinkshort.model.realm.Config.class, ((ConfigRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Registered in the cache before the Preset is handled, so later lookups of this
            // source within the same operation find the copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            // The Preset is reused from the cache, or copied or updated through PresetRealmProxy
            // with the same update flag. A null preset clears the link on the new row.
            com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = ((ConfigRealmProxyInterface) newObject).realmGet$preset();
            if (presetObj != null) {
                com.telveren.perfecttune.rflinkshort.model.realm.Preset cachepreset = (com.telveren.perfecttune.rflinkshort.model.realm.Preset) cache.get(presetObj);
                if (cachepreset != null) {
                    ((ConfigRealmProxyInterface) realmObject).realmSet$preset(cachepreset);
                } else {
                    ((ConfigRealmProxyInterface) realmObject).realmSet$preset(io.realm.PresetRealmProxy.copyOrUpdate(realm, presetObj, update, cache));
                }
            } else {
                ((ConfigRealmProxyInterface) realmObject).realmSet$preset(null);
            }
            ((ConfigRealmProxyInterface) realmObject).realmSet$isMaestroHarness(((ConfigRealmProxyInterface) newObject).realmGet$isMaestroHarness());
            ((ConfigRealmProxyInterface) realmObject).realmSet$isAnalog(((ConfigRealmProxyInterface) newObject).realmGet$isAnalog());
            ((ConfigRealmProxyInterface) realmObject).realmSet$isRCALevel(((ConfigRealmProxyInterface) newObject).realmGet$isRCALevel());
            ((ConfigRealmProxyInterface) realmObject).realmSet$rcaLevelOutputVoltage(((ConfigRealmProxyInterface) newObject).realmGet$rcaLevelOutputVoltage());
            ((ConfigRealmProxyInterface) realmObject).realmSet$knobConfig(((ConfigRealmProxyInterface) newObject).realmGet$knobConfig());
            ((ConfigRealmProxyInterface) realmObject).realmSet$ledClipDetection(((ConfigRealmProxyInterface) newObject).realmGet$ledClipDetection());
            ((ConfigRealmProxyInterface) realmObject).realmSet$channelInput(((ConfigRealmProxyInterface) newObject).realmGet$channelInput());
            ((ConfigRealmProxyInterface) realmObject).realmSet$channelOutput(((ConfigRealmProxyInterface) newObject).realmGet$channelOutput());
            ((ConfigRealmProxyInterface) realmObject).realmSet$debugGain(((ConfigRealmProxyInterface) newObject).realmGet$debugGain());
            ((ConfigRealmProxyInterface) realmObject).realmSet$debugRamp(((ConfigRealmProxyInterface) newObject).realmGet$debugRamp());
            ((ConfigRealmProxyInterface) realmObject).realmSet$wakeupSource(((ConfigRealmProxyInterface) newObject).realmGet$wakeupSource());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native calls and returns its row index; no
     * proxies are built. A row with the same id must not already exist.
     */
    public static long insert(Realm realm, com.telveren.perfecttune.rflinkshort.model.realm.Config object, Map<RealmModel, Long> cache) {
        // An object already managed by a realm at this path is not inserted again; its row index
        // is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        // The native pointer is passed to each static Table setter below.
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1;
        Object primaryKeyValue = ((ConfigRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            // nativeFindFirstInt returns -1 when no row has this id.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConfigRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((ConfigRealmProxyInterface) object).realmGet$id(), false);
        } else {
            // If a row with the same id already exists, the insert fails with a duplicate primary
            // key exception.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the Preset is inserted, so the shared cache already holds
        // this object while linked objects are processed.
        cache.put(object, rowIndex);

        com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = ((ConfigRealmProxyInterface) object).realmGet$preset();
        if (presetObj != null) {
            // A Preset already inserted in this operation is linked by its cached row index.
            // Otherwise it is inserted first and its new index is used.
            Long cachepreset = cache.get(presetObj);
            if (cachepreset == null) {
                cachepreset = io.realm.PresetRealmProxy.insert(realm, presetObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.presetIndex, rowIndex, cachepreset, false);
        }
        // Scalar columns are written with false as the default flag, unlike the construction-time
        // writes in the setters.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isMaestroHarnessIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isMaestroHarness(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAnalogIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isAnalog(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRCALevelIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isRCALevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.rcaLevelOutputVoltageIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$rcaLevelOutputVoltage(), false);
        // knobConfig widens from byte to long, keeping its sign.
        Table.nativeSetLong(tableNativePtr, columnInfo.knobConfigIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$knobConfig(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ledClipDetectionIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$ledClipDetection(), false);
        // A null array is skipped, so the new row keeps the column's initial value. insertOrUpdate
        // writes an explicit null instead.
        byte[] channelInputArray = ((ConfigRealmProxyInterface) object).realmGet$channelInput();
        if (channelInputArray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.channelInputIndex, rowIndex, channelInputArray, false);
        }
        byte[] channelOutputArray = ((ConfigRealmProxyInterface) object).realmGet$channelOutput();
        if (channelOutputArray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.channelOutputIndex, rowIndex, channelOutputArray, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.debugGainIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugGain(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.debugRampIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugRamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.wakeupSourceIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$wakeupSource(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert over an iterator. The table, native pointer, column info and primary key
     * index are fetched once and reused for every object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.telveren.perfecttune.rflinkshort.model.realm.Config object = null;
        while (objects.hasNext()) {
            object = (com.telveren.perfecttune.rflinkshort.model.realm.Config) objects.next();
            // Objects already in the cache, whether from earlier in this loop or from nested
            // Preset handling, are skipped, so the same object appearing twice is inserted once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this realm are only recorded in the cache with their own
                    // row index.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1;
                Object primaryKeyValue = ((ConfigRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConfigRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ConfigRealmProxyInterface) object).realmGet$id(), false);
                } else {
                    // As in the single insert, an object whose id is already in the table causes
                    // an exception.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = ((ConfigRealmProxyInterface) object).realmGet$preset();
                if (presetObj != null) {
                    Long cachepreset = cache.get(presetObj);
                    if (cachepreset == null) {
                        cachepreset = io.realm.PresetRealmProxy.insert(realm, presetObj, cache);
                    }
                    table.setLink(columnInfo.presetIndex, rowIndex, cachepreset, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isMaestroHarnessIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isMaestroHarness(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAnalogIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isAnalog(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRCALevelIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isRCALevel(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.rcaLevelOutputVoltageIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$rcaLevelOutputVoltage(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.knobConfigIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$knobConfig(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.ledClipDetectionIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$ledClipDetection(), false);
                byte[] channelInputArray = ((ConfigRealmProxyInterface) object).realmGet$channelInput();
                if (channelInputArray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.channelInputIndex, rowIndex, channelInputArray, false);
                }
                byte[] channelOutputArray = ((ConfigRealmProxyInterface) object).realmGet$channelOutput();
                if (channelOutputArray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.channelOutputIndex, rowIndex, channelOutputArray, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.debugGainIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugGain(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.debugRampIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugRamp(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.wakeupSourceIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$wakeupSource(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten rather than causing an
     * exception. Every column is written, nulls included, so the row ends up matching the object.
     */
    public static long insertOrUpdate(Realm realm, com.telveren.perfecttune.rflinkshort.model.realm.Config object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1;
        Object primaryKeyValue = ((ConfigRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConfigRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1) {
            // A new row is added only when no row has this id; otherwise the index found is
            // reused.
            rowIndex = table.addEmptyRowWithPrimaryKey(((ConfigRealmProxyInterface) object).realmGet$id(), false);
        }
        cache.put(object, rowIndex);
        com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = ((ConfigRealmProxyInterface) object).realmGet$preset();
        if (presetObj != null) {
            Long cachepreset = cache.get(presetObj);
            if (cachepreset == null) {
                // Linked Presets also go through insertOrUpdate, so an existing Preset row is
                // updated rather than rejected.
                cachepreset = io.realm.PresetRealmProxy.insertOrUpdate(realm, presetObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.presetIndex, rowIndex, cachepreset, false);
        } else {
            // A null preset clears any link the existing row had. Plain insert skips this step
            // because its row is always new.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.presetIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isMaestroHarnessIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isMaestroHarness(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAnalogIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isAnalog(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRCALevelIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isRCALevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.rcaLevelOutputVoltageIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$rcaLevelOutputVoltage(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.knobConfigIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$knobConfig(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ledClipDetectionIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$ledClipDetection(), false);
        byte[] channelInputArray = ((ConfigRealmProxyInterface) object).realmGet$channelInput();
        if (channelInputArray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.channelInputIndex, rowIndex, channelInputArray, false);
        } else {
            // A null array is written as null, so a previous value in an updated row is removed.
            Table.nativeSetNull(tableNativePtr, columnInfo.channelInputIndex, rowIndex, false);
        }
        byte[] channelOutputArray = ((ConfigRealmProxyInterface) object).realmGet$channelOutput();
        if (channelOutputArray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.channelOutputIndex, rowIndex, channelOutputArray, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.channelOutputIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.debugGainIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugGain(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.debugRampIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugRamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.wakeupSourceIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$wakeupSource(), false);
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate with the same per-object rules as the single form. It does one table
     * lookup and shares the caller's cache across the iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.telveren.perfecttune.rflinkshort.model.realm.Config.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.telveren.perfecttune.rflinkshort.model.realm.Config object = null;
        while (objects.hasNext()) {
            object = (com.telveren.perfecttune.rflinkshort.model.realm.Config) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1;
                Object primaryKeyValue = ((ConfigRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConfigRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1) {
                    // A row is created when none has this id; an existing one is reused without
                    // error.
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ConfigRealmProxyInterface) object).realmGet$id(), false);
                }
                cache.put(object, rowIndex);
                com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = ((ConfigRealmProxyInterface) object).realmGet$preset();
                if (presetObj != null) {
                    Long cachepreset = cache.get(presetObj);
                    if (cachepreset == null) {
                        cachepreset = io.realm.PresetRealmProxy.insertOrUpdate(realm, presetObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.presetIndex, rowIndex, cachepreset, false);
                } else {
                    // When the object has no preset, any old link on a reused row is cleared.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.presetIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isMaestroHarnessIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isMaestroHarness(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAnalogIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isAnalog(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRCALevelIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$isRCALevel(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.rcaLevelOutputVoltageIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$rcaLevelOutputVoltage(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.knobConfigIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$knobConfig(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.ledClipDetectionIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$ledClipDetection(), false);
                byte[] channelInputArray = ((ConfigRealmProxyInterface) object).realmGet$channelInput();
                if (channelInputArray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.channelInputIndex, rowIndex, channelInputArray, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.channelInputIndex, rowIndex, false);
                }
                byte[] channelOutputArray = ((ConfigRealmProxyInterface) object).realmGet$channelOutput();
                if (channelOutputArray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.channelOutputIndex, rowIndex, channelOutputArray, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.channelOutputIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.debugGainIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugGain(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.debugRampIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$debugRamp(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.wakeupSourceIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$wakeupSource(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Config from a managed one, following the preset link down to maxDepth
     * levels. The cache maps each source to its copy and to the shallowest depth it was built at,
     * so a shared object is copied once.
     */
    public static com.telveren.perfecttune.rflinkshort.model.realm.Config createDetachedCopy(com.telveren.perfecttune.rflinkshort.model.realm.Config realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null beyond maxDepth or for a null source. With maxDepth 0, a Config at depth 0
        // is copied but its preset, at depth 1, becomes null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.telveren.perfecttune.rflinkshort.model.realm.Config unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy made at this depth or a shallower one already went at least as deep, so
                // it is reused as is.
                return (com.telveren.perfecttune.rflinkshort.model.realm.Config)cachedObject.object;
            }
            unmanagedObject = (com.telveren.perfecttune.rflinkshort.model.realm.Config)cachedObject.object;
            // The cached copy is refilled below from this shallower depth, which can reach further
            // down the preset link. For example, a Config first seen at depth 2 and now at depth 1
            // with maxDepth 2 now gets its preset included.
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new com.telveren.perfecttune.rflinkshort.model.realm.Config();
            // Cached before the preset is copied, so a link chain that returns to this object
            // reuses the copy instead of looping.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$id(((ConfigRealmProxyInterface) realmObject).realmGet$id());

        // Deep copy of preset
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$preset(PresetRealmProxy.createDetachedCopy(((ConfigRealmProxyInterface) realmObject).realmGet$preset(), currentDepth + 1, maxDepth, cache));
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$isMaestroHarness(((ConfigRealmProxyInterface) realmObject).realmGet$isMaestroHarness());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$isAnalog(((ConfigRealmProxyInterface) realmObject).realmGet$isAnalog());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$isRCALevel(((ConfigRealmProxyInterface) realmObject).realmGet$isRCALevel());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$rcaLevelOutputVoltage(((ConfigRealmProxyInterface) realmObject).realmGet$rcaLevelOutputVoltage());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$knobConfig(((ConfigRealmProxyInterface) realmObject).realmGet$knobConfig());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$ledClipDetection(((ConfigRealmProxyInterface) realmObject).realmGet$ledClipDetection());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$channelInput(((ConfigRealmProxyInterface) realmObject).realmGet$channelInput());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$channelOutput(((ConfigRealmProxyInterface) realmObject).realmGet$channelOutput());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$debugGain(((ConfigRealmProxyInterface) realmObject).realmGet$debugGain());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$debugRamp(((ConfigRealmProxyInterface) realmObject).realmGet$debugRamp());
        ((ConfigRealmProxyInterface) unmanagedObject).realmSet$wakeupSource(((ConfigRealmProxyInterface) realmObject).realmGet$wakeupSource());
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on an existing managed row, using values from newObject,
     * and returns that same managed object. copyOrUpdate calls it when a row with the id already
     * exists.
     */
    static com.telveren.perfecttune.rflinkshort.model.realm.Config update(Realm realm, com.telveren.perfecttune.rflinkshort.model.realm.Config realmObject, com.telveren.perfecttune.rflinkshort.model.realm.Config newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com.telveren.perfecttune.rflinkshort.model.realm.Preset presetObj = ((ConfigRealmProxyInterface) newObject).realmGet$preset();
        if (presetObj != null) {
            // Preset resolution here always passes true for update, so a linked Preset whose id
            // already exists is updated as well.
            com.telveren.perfecttune.rflinkshort.model.realm.Preset cachepreset = (com.telveren.perfecttune.rflinkshort.model.realm.Preset) cache.get(presetObj);
            if (cachepreset != null) {
                ((ConfigRealmProxyInterface) realmObject).realmSet$preset(cachepreset);
            } else {
                ((ConfigRealmProxyInterface) realmObject).realmSet$preset(io.realm.PresetRealmProxy.copyOrUpdate(realm, presetObj, true, cache));
            }
        } else {
            ((ConfigRealmProxyInterface) realmObject).realmSet$preset(null);
        }
        ((ConfigRealmProxyInterface) realmObject).realmSet$isMaestroHarness(((ConfigRealmProxyInterface) newObject).realmGet$isMaestroHarness());
        ((ConfigRealmProxyInterface) realmObject).realmSet$isAnalog(((ConfigRealmProxyInterface) newObject).realmGet$isAnalog());
        ((ConfigRealmProxyInterface) realmObject).realmSet$isRCALevel(((ConfigRealmProxyInterface) newObject).realmGet$isRCALevel());
        ((ConfigRealmProxyInterface) realmObject).realmSet$rcaLevelOutputVoltage(((ConfigRealmProxyInterface) newObject).realmGet$rcaLevelOutputVoltage());
        ((ConfigRealmProxyInterface) realmObject).realmSet$knobConfig(((ConfigRealmProxyInterface) newObject).realmGet$knobConfig());
        ((ConfigRealmProxyInterface) realmObject).realmSet$ledClipDetection(((ConfigRealmProxyInterface) newObject).realmGet$ledClipDetection());
        ((ConfigRealmProxyInterface) realmObject).realmSet$channelInput(((ConfigRealmProxyInterface) newObject).realmGet$channelInput());
        ((ConfigRealmProxyInterface) realmObject).realmSet$channelOutput(((ConfigRealmProxyInterface) newObject).realmGet$channelOutput());
        ((ConfigRealmProxyInterface) realmObject).realmSet$debugGain(((ConfigRealmProxyInterface) newObject).realmGet$debugGain());
        ((ConfigRealmProxyInterface) realmObject).realmSet$debugRamp(((ConfigRealmProxyInterface) newObject).realmGet$debugRamp());
        ((ConfigRealmProxyInterface) realmObject).realmSet$wakeupSource(((ConfigRealmProxyInterface) newObject).realmGet$wakeupSource());
        return realmObject;
    }

    /**
     * Returns the field directly, without the lazy injection the field accessors perform; the
     * constructor has already filled it.
     */
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is built from the realm path, the table name and the row index, the same three
     * values equals compares, so equal proxies hash alike. Field values take no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. Row 5 gives 5, while row 4294967297, whose high
        // and low words are both 1, gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in a realm at the
     * same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain Config never equals a proxy, even with identical
        // field values.
        if (o == null || getClass() != o.getClass()) return false;

        ConfigRealmProxy aConfig = (ConfigRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aConfig.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aConfig.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aConfig.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The same table name that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_Config";
    }

}
