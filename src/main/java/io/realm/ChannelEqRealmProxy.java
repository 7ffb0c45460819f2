/*
 * Binds the ChannelEq model to one row of the class_ChannelEq table. Every field accessor reads or
 * writes that row, and static helpers build the schema and table, validate an existing file,
 * import JSON, copy unmanaged object graphs in, insert rows directly and detach managed objects
 * back out. A proxy takes its realm, row and column indexes from the thread's
 * BaseRealm.objectContext, so callers must set that context, construct the proxy and clear the
 * context in a finally block. Writes made while the proxy is still under construction count as
 * defaults, and once construction finishes the id is fixed.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.telveren.perfecttune.rflinkshort.model.realm.Band;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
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
 * Implements the accessors of ChannelEqRealmProxyInterface by redirecting every field to the
 * backing row held in proxyState. Links to Preset, Channel, Band and another ChannelEq are
 * followed through the matching proxy classes. Equality and hashing go by realm path, table and
 * row, never by field values.
 */
public class ChannelEqRealmProxy extends ChannelEq
    implements RealmObjectProxy, ChannelEqRealmProxyInterface {

    /**
     * Holds the column position of each of the 14 persisted fields, resolved once against the open
     * file so accessors can address cells by number instead of by name. Implementing Cloneable
     * lets a copy be taken, and copyColumnInfoFrom overwrites every index of an existing instance
     * in place.
     */
    static final class ChannelEqColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each field is the position of the same-named column in class_ChannelEq. They stay
         * mutable because copyColumnInfoFrom rewrites all of them.
         */
        public long idIndex;
        public long isEnabledIndex;
        public long frequencyIndex;
        public long gainIndex;
        public long qualityIndex;
        public long presetIndex;
        public long channelIndex;
        public long bandIndex;
        public long bandNoIndex;
        public long linkedEqBandIndex;
        public long isLinkedIndex;
        public long isGainDirtyIndex;
        public long isQDirtyIndex;
        public long isFrequencyDirtyIndex;

        /**
         * Resolves each column by name through getValidColumnIndex, with path and table
         * identifying the file for any error. It records the same number in a name-to-index map,
         * so lookups by field and by field name always agree. The map is sized for exactly the 14
         * fields.
         */
        ChannelEqColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            this.idIndex = getValidColumnIndex(path, table, "ChannelEq", "id");
            indicesMap.put("id", this.idIndex);

            this.isEnabledIndex = getValidColumnIndex(path, table, "ChannelEq", "isEnabled");
            indicesMap.put("isEnabled", this.isEnabledIndex);

            this.frequencyIndex = getValidColumnIndex(path, table, "ChannelEq", "frequency");
            indicesMap.put("frequency", this.frequencyIndex);

            this.gainIndex = getValidColumnIndex(path, table, "ChannelEq", "gain");
            indicesMap.put("gain", this.gainIndex);

            this.qualityIndex = getValidColumnIndex(path, table, "ChannelEq", "quality");
            indicesMap.put("quality", this.qualityIndex);

            this.presetIndex = getValidColumnIndex(path, table, "ChannelEq", "preset");
            indicesMap.put("preset", this.presetIndex);

            this.channelIndex = getValidColumnIndex(path, table, "ChannelEq", "channel");
            indicesMap.put("channel", this.channelIndex);

            this.bandIndex = getValidColumnIndex(path, table, "ChannelEq", "band");
            indicesMap.put("band", this.bandIndex);

            this.bandNoIndex = getValidColumnIndex(path, table, "ChannelEq", "bandNo");
            indicesMap.put("bandNo", this.bandNoIndex);

            this.linkedEqBandIndex = getValidColumnIndex(path, table, "ChannelEq", "linkedEqBand");
            indicesMap.put("linkedEqBand", this.linkedEqBandIndex);

            this.isLinkedIndex = getValidColumnIndex(path, table, "ChannelEq", "isLinked");
            indicesMap.put("isLinked", this.isLinkedIndex);

            this.isGainDirtyIndex = getValidColumnIndex(path, table, "ChannelEq", "isGainDirty");
            indicesMap.put("isGainDirty", this.isGainDirtyIndex);

            this.isQDirtyIndex = getValidColumnIndex(path, table, "ChannelEq", "isQDirty");
            indicesMap.put("isQDirty", this.isQDirtyIndex);

            this.isFrequencyDirtyIndex = getValidColumnIndex(path, table, "ChannelEq", "isFrequencyDirty");
            indicesMap.put("isFrequencyDirty", this.isFrequencyDirtyIndex);

            // The map is handed over only after all 14 entries are in it, so the published map is
            // never partial.
            setIndicesMap(indicesMap);
        }

        /**
         * Copies every index in place from another instance and adopts its name map, so code that
         * already holds this object sees the new layout without needing a new reference.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // The unchecked cast means that passing the ColumnInfo of a different model fails with
            // ClassCastException rather than copying anything.
            final ChannelEqColumnInfo otherInfo = (ChannelEqColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.isEnabledIndex = otherInfo.isEnabledIndex;
            this.frequencyIndex = otherInfo.frequencyIndex;
            this.gainIndex = otherInfo.gainIndex;
            this.qualityIndex = otherInfo.qualityIndex;
            this.presetIndex = otherInfo.presetIndex;
            this.channelIndex = otherInfo.channelIndex;
            this.bandIndex = otherInfo.bandIndex;
            this.bandNoIndex = otherInfo.bandNoIndex;
            this.linkedEqBandIndex = otherInfo.linkedEqBandIndex;
            this.isLinkedIndex = otherInfo.isLinkedIndex;
            this.isGainDirtyIndex = otherInfo.isGainDirtyIndex;
            this.isQDirtyIndex = otherInfo.isQDirtyIndex;
            this.isFrequencyDirtyIndex = otherInfo.isFrequencyDirtyIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the inherited clone to this type so callers need no cast. The index fields are
         * plain longs, so changing them on the copy leaves the original untouched.
         */
        @Override
        public final ChannelEqColumnInfo clone() {
            return (ChannelEqColumnInfo) super.clone();
        }

    }
    /**
     * These two fields carry no initializers. Values assigned by injectObjectContext while the
     * superclass constructor runs therefore survive. An explicit initializer would run after the
     * superclass constructor and reset them to null.
     */
    private ChannelEqColumnInfo columnInfo;
    private ProxyState proxyState;
    /**
     * Names of the 14 persisted fields, in the same order as the columns added by initTable and
     * the properties added by createRealmObjectSchema.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("id");
        fieldNames.add("isEnabled");
        fieldNames.add("frequency");
        fieldNames.add("gain");
        fieldNames.add("quality");
        fieldNames.add("preset");
        fieldNames.add("channel");
        fieldNames.add("band");
        fieldNames.add("bandNo");
        fieldNames.add("linkedEqBand");
        fieldNames.add("isLinked");
        fieldNames.add("isGainDirty");
        fieldNames.add("isQDirty");
        fieldNames.add("isFrequencyDirty");
        // The list is wrapped read-only so getFieldNames can hand out this one shared instance
        // without callers being able to change it.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, so proxies are made only by io.realm code that has first filled
     * BaseRealm.objectContext.
     */
    ChannelEqRealmProxy() {
        // A getter or setter called from the superclass constructor may already have injected the
        // context, and it is not read a second time.
        if (proxyState == null) {
            injectObjectContext();
        }
        // Once construction is marked finished, the setters stop treating writes as defaults and
        // write normally, and realmSet$id starts throwing.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded field names for this
     * object from the thread-local context. The context describes one pending object only, so it
     * must be read before the caller clears it. The last two values matter only while the proxy is
     * still under construction.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ChannelEqColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ChannelEq>(ChannelEq.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Checks that the owning realm is still usable before the row is touched. Every accessor
        // does this, except the construction branch of the setters.
        proxyState.getRealm$realm().checkIfValid();
        // id lives in a non-nullable integer column, so the stored long is narrowed with a plain
        // cast and no null check is needed. A stored 4294967297 would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The key is already in the row, written from the id passed to createObjectInternal. While the
     * object is under construction the value given here is therefore ignored, and after
     * construction any call throws.
     */
    public void realmSet$id(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            // The validity check comes first, so on a closed realm that error is reported before
            // the primary key error.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Nullable boolean column: an empty cell maps to null, otherwise the stored boolean is boxed.
     */
    public Boolean realmGet$isEnabled() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isEnabledIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isEnabledIndex);
    }

    /**
     * Works in two modes. During construction the value goes straight to the table with the
     * trailing true flag, and only if the creator accepts default values. After construction, a
     * null clears the cell and any other value is written through the row.
     */
    public void realmSet$isEnabled(Boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // Returning here leaves the cell exactly as createObjectInternal made it. copy relies
            // on this: it passes false and then assigns every field itself, so defaults set by the
            // model's constructor are dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isEnabledIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isEnabledIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isEnabledIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isEnabledIndex, value);
        }
    }

    /**
     * Float column: an empty cell gives null rather than 0, so callers must handle a missing
     * frequency.
     */
    public Float realmGet$frequency() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.frequencyIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.frequencyIndex);
    }

    /**
     * Uses the same two-mode write as realmSet$isEnabled, storing a single-precision float or
     * clearing the cell.
     */
    public void realmSet$frequency(Float value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.frequencyIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.frequencyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.frequencyIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.frequencyIndex, value);
        }
    }

    /**
     * Same nullable float read as frequency, applied to the gain column.
     */
    public Float realmGet$gain() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.gainIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.gainIndex);
    }

    /**
     * Writes gain with the construction-mode and normal-mode rules used by every scalar setter
     * here.
     */
    public void realmSet$gain(Float value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.gainIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.gainIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gainIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.gainIndex, value);
        }
    }

    /**
     * Same nullable float read as frequency and gain, applied to the quality column.
     */
    public Float realmGet$quality() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.qualityIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.qualityIndex);
    }

    /**
     * Writes quality; a null clears the cell instead of storing 0.
     */
    public void realmSet$quality(Float value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.qualityIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.qualityIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.qualityIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.qualityIndex, value);
        }
    }

    /**
     * A link column stores the target row index. An empty link yields null; otherwise the realm
     * builds a Preset for the linked row.
     */
    public Preset realmGet$preset() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
         if (proxyState.getRow$realm().isNullLink(columnInfo.presetIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Preset.class, proxyState.getRow$realm().getLink(columnInfo.presetIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction, an unmanaged Preset is first copied into this realm so there is a row
     * to point at, and a field listed in excludeFields is skipped. After construction, only
     * managed, valid objects of this exact realm instance are accepted.
     */
    public void realmSet$preset(Preset value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // excludeFields is filled by createOrUpdateUsingJsonObject with the link keys present
            // in the JSON. Skipping them here means no default linked object is copied in only to
            // be replaced right after.
            if (proxyState.getExcludeFields$realm().contains("preset")) {
                return;
            }
            // copyToRealm gives the value a row in this realm. After that, only validity and realm
            // identity remain to be checked.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.presetIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // The comparison is by instance, so an object from another Realm instance is
                // rejected even when it is on the same file.
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The link is stored as the target's row index, taken from the target's own proxy
                // state.
                row.getTable().setLink(columnInfo.presetIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // A null value empties the link column; the Preset row itself is left in place.
            proxyState.getRow$realm().nullifyLink(columnInfo.presetIndex);
            return;
        }
        // Outside construction an unmanaged object throws instead of being copied in, unlike the
        // construction branch above.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.presetIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the channel link; an empty link gives null, otherwise the realm builds a Channel for
     * the linked row.
     */
    public Channel realmGet$channel() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
         if (proxyState.getRow$realm().isNullLink(columnInfo.channelIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Channel.class, proxyState.getRow$realm().getLink(columnInfo.channelIndex), false, Collections.<String>emptyList());
    }

    /**
     * Uses the same construction and post-construction rules as realmSet$preset, for the channel
     * column and its "channel" exclusion name.
     */
    public void realmSet$channel(Channel value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("channel")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.channelIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.channelIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.channelIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.channelIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the band link the same way, building a Band for the linked row.
     */
    public Band realmGet$band() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
         if (proxyState.getRow$realm().isNullLink(columnInfo.bandIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Band.class, proxyState.getRow$realm().getLink(columnInfo.bandIndex), false, Collections.<String>emptyList());
    }

    /**
     * Uses the same link-setting rules as the preset and channel setters, for the band column and
     * its "band" exclusion name.
     */
    public void realmSet$band(Band value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("band")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.bandIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.bandIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.bandIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.bandIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Nullable integer: an empty cell gives null rather than 0, otherwise the stored long is
     * narrowed to int.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$bandNo() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.bandNoIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.bandNoIndex);
    }

    /**
     * Stores the int widened to long, or clears the cell for null, under the usual construction
     * rules.
     */
    public void realmSet$bandNo(Integer value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bandNoIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.bandNoIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bandNoIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.bandNoIndex, value);
        }
    }

    /**
     * Self-referencing link: the target is another row of this same class_ChannelEq table, built
     * as a ChannelEq.
     */
    public ChannelEq realmGet$linkedEqBand() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
         if (proxyState.getRow$realm().isNullLink(columnInfo.linkedEqBandIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ChannelEq.class, proxyState.getRow$realm().getLink(columnInfo.linkedEqBandIndex), false, Collections.<String>emptyList());
    }

    /**
     * Uses the same checks as the other link setters. A value copied in during construction passes
     * through copyToRealm, which for a ChannelEq goes through this class's copy helpers.
     */
    public void realmSet$linkedEqBand(ChannelEq value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("linkedEqBand")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.linkedEqBandIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.linkedEqBandIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.linkedEqBandIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.linkedEqBandIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Apart from id, this is the only non-link field kept in a non-nullable column, so the
     * primitive boolean is read with no null check.
     */
    public boolean realmGet$isLinked() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isLinkedIndex);
    }

    /**
     * The primitive parameter means there is no null branch, but construction mode still honours
     * the default-value flag.
     */
    public void realmSet$isLinked(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isLinkedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isLinkedIndex, value);
    }

    /**
     * isGainDirty, isQDirty and isFrequencyDirty are three independent nullable flags. A null flag
     * is distinct from false and comes back as null.
     */
    public Boolean realmGet$isGainDirty() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isGainDirtyIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isGainDirtyIndex);
    }

    /**
     * Sets or clears the gain flag; during construction the write is dropped if defaults are not
     * accepted.
     */
    public void realmSet$isGainDirty(Boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isGainDirtyIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isGainDirtyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isGainDirtyIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isGainDirtyIndex, value);
        }
    }

    /**
     * Nullable flag for quality, read the same way as isGainDirty.
     */
    public Boolean realmGet$isQDirty() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isQDirtyIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isQDirtyIndex);
    }

    /**
     * Sets or clears the quality flag under the same two-mode rules.
     */
    public void realmSet$isQDirty(Boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isQDirtyIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isQDirtyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isQDirtyIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isQDirtyIndex, value);
        }
    }

    /**
     * Nullable flag for frequency, read the same way as the other two flags.
     */
    public Boolean realmGet$isFrequencyDirty() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isFrequencyDirtyIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isFrequencyDirtyIndex);
    }

    /**
     * Sets or clears the frequency flag under the same two-mode rules.
     */
    public void realmSet$isFrequencyDirty(Boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isFrequencyDirtyIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isFrequencyDirtyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isFrequencyDirtyIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isFrequencyDirtyIndex, value);
        }
    }

    /**
     * Builds the ChannelEq entry of a RealmSchema only if it is absent, and otherwise returns the
     * existing entry unchanged. Properties are added in FIELD_NAMES order. id is the indexed,
     * required primary key and isLinked is required, while the other scalar fields accept null.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("ChannelEq")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("ChannelEq");
            // id is declared primary key, indexed and required together; validateTable later
            // checks these same three facts on an existing file.
            realmObjectSchema.add(new Property("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("isEnabled", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("frequency", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("gain", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("quality", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            // A link property needs the target class's schema, so a missing Preset, Channel or
            // Band is created first by its own proxy, which may in turn create further classes.
            if (!realmSchema.contains("Preset")) {
                PresetRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("preset", RealmFieldType.OBJECT, realmSchema.get("Preset")));
            if (!realmSchema.contains("Channel")) {
                ChannelRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("channel", RealmFieldType.OBJECT, realmSchema.get("Channel")));
            if (!realmSchema.contains("Band")) {
                BandRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("band", RealmFieldType.OBJECT, realmSchema.get("Band")));
            realmObjectSchema.add(new Property("bandNo", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            // linkedEqBand points back at ChannelEq, whose entry was created at the top of this
            // branch, so the link targets the schema being built.
            if (!realmSchema.contains("ChannelEq")) {
                ChannelEqRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("linkedEqBand", RealmFieldType.OBJECT, realmSchema.get("ChannelEq")));
            // isLinked passes Property.REQUIRED, unlike the other booleans, matching its primitive
            // Java type.
            realmObjectSchema.add(new Property("isLinked", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("isGainDirty", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("isQDirty", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("isFrequencyDirty", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            return realmObjectSchema;
        }
        return realmSchema.get("ChannelEq");
    }

    /**
     * Creates class_ChannelEq with its 14 columns when the realm lacks it, and otherwise returns
     * the existing table untouched. Nullability mirrors the Java types: NOT_NULLABLE for the int
     * id and the boolean isLinked, NULLABLE for every boxed field.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_ChannelEq")) {
            Table table = sharedRealm.getTable("class_ChannelEq");
            table.addColumn(RealmFieldType.INTEGER, "id", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "isEnabled", Table.NULLABLE);
            table.addColumn(RealmFieldType.FLOAT, "frequency", Table.NULLABLE);
            table.addColumn(RealmFieldType.FLOAT, "gain", Table.NULLABLE);
            table.addColumn(RealmFieldType.FLOAT, "quality", Table.NULLABLE);
            // A link column needs its target table, so an absent target is initialised by its own
            // proxy before addColumnLink refers to it.
            if (!sharedRealm.hasTable("class_Preset")) {
                PresetRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "preset", sharedRealm.getTable("class_Preset"));
            if (!sharedRealm.hasTable("class_Channel")) {
                ChannelRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "channel", sharedRealm.getTable("class_Channel"));
            if (!sharedRealm.hasTable("class_Band")) {
                BandRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "band", sharedRealm.getTable("class_Band"));
            table.addColumn(RealmFieldType.INTEGER, "bandNo", Table.NULLABLE);
            // The self link targets class_ChannelEq, the table fetched at the top of this branch.
            if (!sharedRealm.hasTable("class_ChannelEq")) {
                ChannelEqRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "linkedEqBand", sharedRealm.getTable("class_ChannelEq"));
            table.addColumn(RealmFieldType.BOOLEAN, "isLinked", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "isGainDirty", Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "isQDirty", Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "isFrequencyDirty", Table.NULLABLE);
            // The search index is added before setPrimaryKey, so the key column is indexed, which
            // validateTable requires of an existing file.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return sharedRealm.getTable("class_ChannelEq");
    }

    /**
     * Checks an opened file against this model and returns the resolved column indexes. Any
     * mismatch throws RealmMigrationNeededException carrying the file path. Checks run in field
     * order and stop at the first problem.
     */
    public static ChannelEqColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_ChannelEq")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ChannelEq' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ChannelEq");
        final long columnCount = table.getColumnCount();
        // Exactly 14 columns are expected. Fewer always fails. More fails unless allowExtraColumns
        // is true, in which case it is only logged; for example, 16 columns logs "expected 14 but
        // was 16" and validation continues.
        if (columnCount != 14) {
            if (columnCount < 14) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 14 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 14 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 14 but was " + columnCount);
            }
        }
        // Maps each existing column name to its type, so each field is checked by name wherever it
        // sits in the file.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indexes are resolved before the per-field checks, because the nullability and
        // link-target checks below address columns through them.
        final ChannelEqColumnInfo columnInfo = new ChannelEqColumnInfo(sharedRealm.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A nullable id column is tolerated only while it holds no null. If it does hold one, this
        // throws IllegalStateException rather than a migration exception.
        if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != io.realm.internal.Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // The file's primary key must be the id column itself, compared by column index.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        // A primary key without a search index is rejected, matching the index added by initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("isEnabled")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isEnabled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isEnabled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isEnabled' in existing Realm file.");
        }
        // A boxed field must map to a nullable column; a non-nullable column here means the file
        // and the model disagree about null.
        if (!table.isColumnNullable(columnInfo.isEnabledIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isEnabled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isEnabled' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("frequency")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'frequency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("frequency") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Float' for field 'frequency' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.frequencyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'frequency' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'frequency' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("gain")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'gain' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("gain") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Float' for field 'gain' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.gainIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'gain' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'gain' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("quality")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'quality' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quality") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Float' for field 'quality' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.qualityIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'quality' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'quality' or migrate using RealmObjectSchema.setNullable().");
        }
        // Each link field is checked in three steps: the column must be an object link, the target
        // table must exist, and the link must point at a table with the same schema.
        if (!columnTypes.containsKey("preset")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'preset' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("preset") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Preset' for field 'preset'");
        }
        if (!sharedRealm.hasTable("class_Preset")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Preset' for field 'preset'");
        }
        Table table_3 = sharedRealm.getTable("class_Preset");
        // The link target is read from the link column itself and compared with the named class
        // table, so a link to any other table fails.
        if (!table.getLinkTarget(columnInfo.presetIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'preset': '" + table.getLinkTarget(columnInfo.presetIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("channel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'channel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("channel") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Channel' for field 'channel'");
        }
        if (!sharedRealm.hasTable("class_Channel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Channel' for field 'channel'");
        }
        Table table_4 = sharedRealm.getTable("class_Channel");
        if (!table.getLinkTarget(columnInfo.channelIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'channel': '" + table.getLinkTarget(columnInfo.channelIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("band")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'band' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("band") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Band' for field 'band'");
        }
        if (!sharedRealm.hasTable("class_Band")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Band' for field 'band'");
        }
        Table table_5 = sharedRealm.getTable("class_Band");
        if (!table.getLinkTarget(columnInfo.bandIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'band': '" + table.getLinkTarget(columnInfo.bandIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("bandNo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bandNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bandNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'bandNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.bandNoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bandNo' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'bandNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("linkedEqBand")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'linkedEqBand' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linkedEqBand") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ChannelEq' for field 'linkedEqBand'");
        }
        // linkedEqBand is validated against class_ChannelEq, the very table being validated.
        if (!sharedRealm.hasTable("class_ChannelEq")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_ChannelEq' for field 'linkedEqBand'");
        }
        Table table_7 = sharedRealm.getTable("class_ChannelEq");
        if (!table.getLinkTarget(columnInfo.linkedEqBandIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'linkedEqBand': '" + table.getLinkTarget(columnInfo.linkedEqBandIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!columnTypes.containsKey("isLinked")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isLinked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isLinked") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isLinked' in existing Realm file.");
        }
        // The reverse rule applies to the primitive isLinked: a nullable column is rejected.
        if (table.isColumnNullable(columnInfo.isLinkedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isLinked' does support null values in the existing Realm file. Use corresponding boxed type for field 'isLinked' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isGainDirty")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isGainDirty' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isGainDirty") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isGainDirty' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isGainDirtyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isGainDirty' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isGainDirty' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isQDirty")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isQDirty' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isQDirty") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isQDirty' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isQDirtyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isQDirty' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isQDirty' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isFrequencyDirty")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isFrequencyDirty' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isFrequencyDirty") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isFrequencyDirty' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isFrequencyDirtyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isFrequencyDirty' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isFrequencyDirty' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reaching here means all 14 fields matched. The caller gets the indexes the accessors
        // will use.
        return columnInfo;
    }

    /**
     * Returns the shared read-only list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a ChannelEq from a JSON object or, when update is true, first looks it up by its
     * JSON id, then applies each key present. Absent keys leave the field as created or as already
     * stored. Nested objects for the four links are created or updated recursively with the same
     * update flag.
     */
    @SuppressWarnings("cast")
    public static ChannelEq createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ChannelEq obj = null;
        if (update) {
            Table table = realm.getTable(ChannelEq.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true for a missing key as well as an explicit null. Without an
            // id no lookup happens, and the creation branch then throws for the missing key.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy reads its row from the thread-local context while it is constructed.
                // Clearing in finally keeps a failed construction from leaving the context set for
                // the next object built on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ChannelEq.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ChannelEqRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row has this id.
        if (obj == null) {
            // Link keys present in the JSON are excluded, so createObjectInternal stores no
            // default links for them; the code below sets them from the JSON instead. There can be
            // at most four entries, matching the capacity.
            final List<String> excludeFields = new ArrayList<String>(4);
            if (json.has("preset")) {
                excludeFields.add("preset");
            }
            if (json.has("channel")) {
                excludeFields.add("channel");
            }
            if (json.has("band")) {
                excludeFields.add("band");
            }
            if (json.has("linkedEqBand")) {
                excludeFields.add("linkedEqBand");
            }
            // The primary key is mandatory: an explicit null is passed on as a null key, and a
            // missing key throws.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.ChannelEqRealmProxy) realm.createObjectInternal(ChannelEq.class, null, true, excludeFields);
                } else {
                    // The new row's key is read with getInt, while the lookup above used getLong.
                    obj = (io.realm.ChannelEqRealmProxy) realm.createObjectInternal(ChannelEq.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // For each scalar key, an explicit JSON null clears the field and any other value is
        // converted and set on the managed object.
        if (json.has("isEnabled")) {
            if (json.isNull("isEnabled")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isEnabled(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isEnabled((boolean) json.getBoolean("isEnabled"));
            }
        }
        // Read as double and cast to float, so 0.1 in the JSON is stored as the nearest float,
        // about 0.100000001.
        if (json.has("frequency")) {
            if (json.isNull("frequency")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$frequency(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$frequency((float) json.getDouble("frequency"));
            }
        }
        if (json.has("gain")) {
            if (json.isNull("gain")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$gain(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$gain((float) json.getDouble("gain"));
            }
        }
        if (json.has("quality")) {
            if (json.isNull("quality")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$quality(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$quality((float) json.getDouble("quality"));
            }
        }
        // The nested JSON object is created or updated first, and the managed result is linked.
        // obj is already managed, so the setter would reject anything unmanaged.
        if (json.has("preset")) {
            if (json.isNull("preset")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$preset(null);
            } else {
                Preset presetObj = PresetRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("preset"), update);
                ((ChannelEqRealmProxyInterface) obj).realmSet$preset(presetObj);
            }
        }
        if (json.has("channel")) {
            if (json.isNull("channel")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$channel(null);
            } else {
                Channel channelObj = ChannelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("channel"), update);
                ((ChannelEqRealmProxyInterface) obj).realmSet$channel(channelObj);
            }
        }
        if (json.has("band")) {
            if (json.isNull("band")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$band(null);
            } else {
                Band bandObj = BandRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("band"), update);
                ((ChannelEqRealmProxyInterface) obj).realmSet$band(bandObj);
            }
        }
        if (json.has("bandNo")) {
            if (json.isNull("bandNo")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$bandNo(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$bandNo((int) json.getInt("bandNo"));
            }
        }
        if (json.has("linkedEqBand")) {
            if (json.isNull("linkedEqBand")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$linkedEqBand(null);
            } else {
                // Recursion into this same method. In a chain of nested linkedEqBand objects, the
                // innermost call finishes first and each outer level then links to the one below
                // it.
                ChannelEq linkedEqBandObj = ChannelEqRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("linkedEqBand"), update);
                ((ChannelEqRealmProxyInterface) obj).realmSet$linkedEqBand(linkedEqBandObj);
            }
        }
        // isLinked cannot be null, so an explicit JSON null throws. By then obj has already been
        // created or fetched and earlier fields have been written.
        if (json.has("isLinked")) {
            if (json.isNull("isLinked")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isLinked' to null.");
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isLinked((boolean) json.getBoolean("isLinked"));
            }
        }
        if (json.has("isGainDirty")) {
            if (json.isNull("isGainDirty")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isGainDirty(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isGainDirty((boolean) json.getBoolean("isGainDirty"));
            }
        }
        if (json.has("isQDirty")) {
            if (json.isNull("isQDirty")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isQDirty(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isQDirty((boolean) json.getBoolean("isQDirty"));
            }
        }
        if (json.has("isFrequencyDirty")) {
            if (json.isNull("isFrequencyDirty")) {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isFrequencyDirty(null);
            } else {
                ((ChannelEqRealmProxyInterface) obj).realmSet$isFrequencyDirty((boolean) json.getBoolean("isFrequencyDirty"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a streaming reader into an unmanaged ChannelEq and copies it into
     * the realm at the end. It never updates an existing row. Keys may arrive in any order,
     * because the parent touches the realm only at the final copyToRealm.
     */
    @SuppressWarnings("cast")
    public static ChannelEq createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance rather than a proxy, so the setters below run the model's own
        // accessors, not the row-writing ones in this class.
        ChannelEq obj = new ChannelEq();

        // Records whether an id key appeared at all; the check is made only after the whole object
        // has been read.
        boolean hasJsonPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id is consumed before throwing, so the reader has moved past the value
                // when the exception leaves.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                hasJsonPrimaryKey = true;
            } else if (name.equals("isEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isEnabled(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isEnabled((boolean) reader.nextBoolean());
                }
            } else if (name.equals("frequency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$frequency(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$frequency((float) reader.nextDouble());
                }
            } else if (name.equals("gain")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$gain(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$gain((float) reader.nextDouble());
                }
            } else if (name.equals("quality")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$quality(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$quality((float) reader.nextDouble());
                }
            } else if (name.equals("preset")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$preset(null);
                } else {
                    // The nested call reads the nested object from the same reader and returns a
                    // managed Preset, which the unmanaged parent holds until its own copy.
                    Preset presetObj = PresetRealmProxy.createUsingJsonStream(realm, reader);
                    ((ChannelEqRealmProxyInterface) obj).realmSet$preset(presetObj);
                }
            } else if (name.equals("channel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$channel(null);
                } else {
                    Channel channelObj = ChannelRealmProxy.createUsingJsonStream(realm, reader);
                    ((ChannelEqRealmProxyInterface) obj).realmSet$channel(channelObj);
                }
            } else if (name.equals("band")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$band(null);
                } else {
                    Band bandObj = BandRealmProxy.createUsingJsonStream(realm, reader);
                    ((ChannelEqRealmProxyInterface) obj).realmSet$band(bandObj);
                }
            } else if (name.equals("bandNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$bandNo(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$bandNo((int) reader.nextInt());
                }
            } else if (name.equals("linkedEqBand")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$linkedEqBand(null);
                } else {
                    // Recursive read of a nested ChannelEq from the same stream. That inner object
                    // is copied into the realm before the outer one.
                    ChannelEq linkedEqBandObj = ChannelEqRealmProxy.createUsingJsonStream(realm, reader);
                    ((ChannelEqRealmProxyInterface) obj).realmSet$linkedEqBand(linkedEqBandObj);
                }
            } else if (name.equals("isLinked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // A JSON null for the primitive isLinked is rejected after its value is
                    // skipped.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isLinked' to null.");
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isLinked((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isGainDirty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isGainDirty(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isGainDirty((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isQDirty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isQDirty(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isQDirty((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isFrequencyDirty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isFrequencyDirty(null);
                } else {
                    ((ChannelEqRealmProxyInterface) obj).realmSet$isFrequencyDirty((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped, including nested objects and arrays, which keeps the
                // reader aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A stream with no id key at all is rejected only here, after endObject.
        if (!hasJsonPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm turns the unmanaged object into rows. Links that already belong to this
        // realm's file come back unchanged from copyOrUpdate.
        return realm.copyToRealm(obj);
    }

    /**
     * Entry point for bringing a ChannelEq into this realm. Objects of another thread's realm are
     * refused, objects already in this file are returned as they are, and objects met earlier in
     * the same operation come from the cache. Otherwise, with update true and an existing row for
     * the id, that row is overwritten; in every other case copy makes a new row.
     */
    public static ChannelEq copyOrUpdate(Realm realm, ChannelEq object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same path means the same file, so the object needs no copy, even when it belongs to
        // a different Realm instance on this thread.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for one whole copy
        // operation, so shared or cyclic references each produce a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChannelEq) cachedRealmObject;
        } else {
            ChannelEq realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(ChannelEq.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The source's id is looked up in the primary key column, and NO_MATCH turns the
                // update into a plain copy.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((ChannelEqRealmProxyInterface) object).realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ChannelEq.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ChannelEqRealmProxy();
                        // Caching before update runs lets a cycle through linkedEqBand back to
                        // this object reuse this proxy instead of looking the row up again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row keyed by the source id with defaults rejected, then copies every other field
     * across. Links are taken from the cache or copied recursively with the same update flag.
     */
    public static ChannelEq copy(Realm realm, ChannelEq newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChannelEq) cachedRealmObject;
        } else {
            // rejecting default values
            ChannelEq realmObject = realm.createObjectInternal(ChannelEq.class, ((ChannelEqRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Registered right after the row is created and before any link is followed. If A
            // links to B and B back to A, copying B finds A in the cache and links to the new A
            // row instead of creating a second row with A's id.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$isEnabled(((ChannelEqRealmProxyInterface) newObject).realmGet$isEnabled());
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$frequency(((ChannelEqRealmProxyInterface) newObject).realmGet$frequency());
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$gain(((ChannelEqRealmProxyInterface) newObject).realmGet$gain());
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$quality(((ChannelEqRealmProxyInterface) newObject).realmGet$quality());

            // A cache hit means the linked object was already copied in this operation, so its
            // managed copy is linked directly.
            Preset presetObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$preset();
            if (presetObj != null) {
                Preset cachepreset = (Preset) cache.get(presetObj);
                if (cachepreset != null) {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$preset(cachepreset);
                } else {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$preset(PresetRealmProxy.copyOrUpdate(realm, presetObj, update, cache));
                }
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$preset(null);
            }

            Channel channelObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$channel();
            if (channelObj != null) {
                Channel cachechannel = (Channel) cache.get(channelObj);
                if (cachechannel != null) {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$channel(cachechannel);
                } else {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$channel(ChannelRealmProxy.copyOrUpdate(realm, channelObj, update, cache));
                }
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$channel(null);
            }

            Band bandObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$band();
            if (bandObj != null) {
                Band cacheband = (Band) cache.get(bandObj);
                if (cacheband != null) {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$band(cacheband);
                } else {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$band(BandRealmProxy.copyOrUpdate(realm, bandObj, update, cache));
                }
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$band(null);
            }
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$bandNo(((ChannelEqRealmProxyInterface) newObject).realmGet$bandNo());

            ChannelEq linkedEqBandObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$linkedEqBand();
            if (linkedEqBandObj != null) {
                ChannelEq cachelinkedEqBand = (ChannelEq) cache.get(linkedEqBandObj);
                if (cachelinkedEqBand != null) {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$linkedEqBand(cachelinkedEqBand);
                } else {
                    ((ChannelEqRealmProxyInterface) realmObject).realmSet$linkedEqBand(ChannelEqRealmProxy.copyOrUpdate(realm, linkedEqBandObj, update, cache));
                }
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$linkedEqBand(null);
            }
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$isLinked(((ChannelEqRealmProxyInterface) newObject).realmGet$isLinked());
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$isGainDirty(((ChannelEqRealmProxyInterface) newObject).realmGet$isGainDirty());
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$isQDirty(((ChannelEqRealmProxyInterface) newObject).realmGet$isQDirty());
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$isFrequencyDirty(((ChannelEqRealmProxyInterface) newObject).realmGet$isFrequencyDirty());
            // The returned object is the managed proxy, not the source passed in.
            return realmObject;
        }
    }

    /**
     * Writes an object straight into the table without creating proxies and returns its row index.
     * A matching id throws a duplicate primary key exception, so this only ever adds rows. On the
     * new row, null scalar fields and null links are left unwritten.
     */
    public static long insert(Realm realm, ChannelEq object, Map<RealmModel,Long> cache) {
        // An object already stored in this file is not written again; its existing row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ChannelEq.class);
        // The native table pointer lets the static Table.native* setters write cells without a
        // Java Row per call.
        long tableNativePtr = table.getNativeTablePointer();
        ChannelEqColumnInfo columnInfo = (ChannelEqColumnInfo) realm.schema.getColumnInfo(ChannelEq.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((ChannelEqRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChannelEqRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((ChannelEqRealmProxyInterface) object).realmGet$id(), false);
        } else {
            // An existing id is an error here. insertOrUpdate is the variant that reuses the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row is cached before links are followed, so a linkedEqBand cycle resolves to this
        // row instead of inserting the object a second time.
        cache.put(object, rowIndex);
        Boolean realmGet$isEnabled = ((ChannelEqRealmProxyInterface)object).realmGet$isEnabled();
        if (realmGet$isEnabled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isEnabledIndex, rowIndex, realmGet$isEnabled, false);
        }
        Float realmGet$frequency = ((ChannelEqRealmProxyInterface)object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
        }
        Float realmGet$gain = ((ChannelEqRealmProxyInterface)object).realmGet$gain();
        if (realmGet$gain != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.gainIndex, rowIndex, realmGet$gain, false);
        }
        Float realmGet$quality = ((ChannelEqRealmProxyInterface)object).realmGet$quality();
        if (realmGet$quality != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.qualityIndex, rowIndex, realmGet$quality, false);
        }

        // The cache holds row indexes of objects inserted in this operation. On a miss the Preset
        // is inserted first, and the link points at the row it returns.
        Preset presetObj = ((ChannelEqRealmProxyInterface)object).realmGet$preset();
        if (presetObj != null) {
            Long cachepreset = cache.get(presetObj);
            if (cachepreset == null) {
                cachepreset = PresetRealmProxy.insert(realm, presetObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.presetIndex, rowIndex, cachepreset, false);
        }

        Channel channelObj = ((ChannelEqRealmProxyInterface)object).realmGet$channel();
        if (channelObj != null) {
            Long cachechannel = cache.get(channelObj);
            if (cachechannel == null) {
                cachechannel = ChannelRealmProxy.insert(realm, channelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.channelIndex, rowIndex, cachechannel, false);
        }

        Band bandObj = ((ChannelEqRealmProxyInterface)object).realmGet$band();
        if (bandObj != null) {
            Long cacheband = cache.get(bandObj);
            if (cacheband == null) {
                cacheband = BandRealmProxy.insert(realm, bandObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bandIndex, rowIndex, cacheband, false);
        }
        // bandNo is read as Number so it can be widened with longValue for the integer column.
        Number realmGet$bandNo = ((ChannelEqRealmProxyInterface)object).realmGet$bandNo();
        if (realmGet$bandNo != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.bandNoIndex, rowIndex, realmGet$bandNo.longValue(), false);
        }

        ChannelEq linkedEqBandObj = ((ChannelEqRealmProxyInterface)object).realmGet$linkedEqBand();
        if (linkedEqBandObj != null) {
            Long cachelinkedEqBand = cache.get(linkedEqBandObj);
            if (cachelinkedEqBand == null) {
                // Recursive insert of the linked ChannelEq. The duplicate check applies to it too,
                // so a linked object whose id already exists makes the whole insert throw.
                cachelinkedEqBand = ChannelEqRealmProxy.insert(realm, linkedEqBandObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.linkedEqBandIndex, rowIndex, cachelinkedEqBand, false);
        }
        // isLinked is primitive, so it is always written, with no null branch.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLinkedIndex, rowIndex, ((ChannelEqRealmProxyInterface)object).realmGet$isLinked(), false);
        Boolean realmGet$isGainDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isGainDirty();
        if (realmGet$isGainDirty != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGainDirtyIndex, rowIndex, realmGet$isGainDirty, false);
        }
        Boolean realmGet$isQDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isQDirty();
        if (realmGet$isQDirty != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isQDirtyIndex, rowIndex, realmGet$isQDirty, false);
        }
        Boolean realmGet$isFrequencyDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isFrequencyDirty();
        if (realmGet$isFrequencyDirty != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFrequencyDirtyIndex, rowIndex, realmGet$isFrequencyDirty, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each object of the iterator in turn, sharing one table, native pointer and column
     * info. Objects already in the cache are skipped, and managed objects of this file are only
     * recorded with their row index. Every other element goes through the same steps as the
     * single-object insert, with one shared cache, so links between elements reuse rows.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ChannelEq.class);
        long tableNativePtr = table.getNativeTablePointer();
        ChannelEqColumnInfo columnInfo = (ChannelEqColumnInfo) realm.schema.getColumnInfo(ChannelEq.class);
        long pkColumnIndex = table.getPrimaryKey();
        ChannelEq object = null;
        while (objects.hasNext()) {
            // Each element is cast to ChannelEq, so an iterator over another model fails with
            // ClassCastException.
            object = (ChannelEq) objects.next();
            // An object already handled earlier in this batch, directly or as someone's link, is
            // not written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((ChannelEqRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChannelEqRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ChannelEqRealmProxyInterface) object).realmGet$id(), false);
                } else {
                    // As in the single-object insert, a repeated id stops the batch with an
                    // exception; rows added before it remain.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Boolean realmGet$isEnabled = ((ChannelEqRealmProxyInterface)object).realmGet$isEnabled();
                if (realmGet$isEnabled != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isEnabledIndex, rowIndex, realmGet$isEnabled, false);
                }
                Float realmGet$frequency = ((ChannelEqRealmProxyInterface)object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
                }
                Float realmGet$gain = ((ChannelEqRealmProxyInterface)object).realmGet$gain();
                if (realmGet$gain != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.gainIndex, rowIndex, realmGet$gain, false);
                }
                Float realmGet$quality = ((ChannelEqRealmProxyInterface)object).realmGet$quality();
                if (realmGet$quality != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.qualityIndex, rowIndex, realmGet$quality, false);
                }

                Preset presetObj = ((ChannelEqRealmProxyInterface)object).realmGet$preset();
                if (presetObj != null) {
                    Long cachepreset = cache.get(presetObj);
                    if (cachepreset == null) {
                        cachepreset = PresetRealmProxy.insert(realm, presetObj, cache);
                    }
                    // In this loop links are set through table.setLink, while scalars use the
                    // static native calls. Both take the column, the row and the target row.
                    table.setLink(columnInfo.presetIndex, rowIndex, cachepreset, false);
                }

                Channel channelObj = ((ChannelEqRealmProxyInterface)object).realmGet$channel();
                if (channelObj != null) {
                    Long cachechannel = cache.get(channelObj);
                    if (cachechannel == null) {
                        cachechannel = ChannelRealmProxy.insert(realm, channelObj, cache);
                    }
                    table.setLink(columnInfo.channelIndex, rowIndex, cachechannel, false);
                }

                Band bandObj = ((ChannelEqRealmProxyInterface)object).realmGet$band();
                if (bandObj != null) {
                    Long cacheband = cache.get(bandObj);
                    if (cacheband == null) {
                        cacheband = BandRealmProxy.insert(realm, bandObj, cache);
                    }
                    table.setLink(columnInfo.bandIndex, rowIndex, cacheband, false);
                }
                Number realmGet$bandNo = ((ChannelEqRealmProxyInterface)object).realmGet$bandNo();
                if (realmGet$bandNo != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.bandNoIndex, rowIndex, realmGet$bandNo.longValue(), false);
                }

                ChannelEq linkedEqBandObj = ((ChannelEqRealmProxyInterface)object).realmGet$linkedEqBand();
                if (linkedEqBandObj != null) {
                    Long cachelinkedEqBand = cache.get(linkedEqBandObj);
                    if (cachelinkedEqBand == null) {
                        cachelinkedEqBand = ChannelEqRealmProxy.insert(realm, linkedEqBandObj, cache);
                    }
                    table.setLink(columnInfo.linkedEqBandIndex, rowIndex, cachelinkedEqBand, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isLinkedIndex, rowIndex, ((ChannelEqRealmProxyInterface)object).realmGet$isLinked(), false);
                Boolean realmGet$isGainDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isGainDirty();
                if (realmGet$isGainDirty != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isGainDirtyIndex, rowIndex, realmGet$isGainDirty, false);
                }
                Boolean realmGet$isQDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isQDirty();
                if (realmGet$isQDirty != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isQDirtyIndex, rowIndex, realmGet$isQDirty, false);
                }
                Boolean realmGet$isFrequencyDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isFrequencyDirty();
                if (realmGet$isFrequencyDirty != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isFrequencyDirtyIndex, rowIndex, realmGet$isFrequencyDirty, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten instead of
     * raising a duplicate error. Every field is written: null values clear the cell and null links
     * are emptied, so the stored row ends up matching the object field for field.
     */
    public static long insertOrUpdate(Realm realm, ChannelEq object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ChannelEq.class);
        long tableNativePtr = table.getNativeTablePointer();
        ChannelEqColumnInfo columnInfo = (ChannelEqColumnInfo) realm.schema.getColumnInfo(ChannelEq.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((ChannelEqRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChannelEqRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // Only a missing id adds a row; otherwise every write below lands on the existing row.
            rowIndex = table.addEmptyRowWithPrimaryKey(((ChannelEqRealmProxyInterface) object).realmGet$id(), false);
        }
        cache.put(object, rowIndex);
        Boolean realmGet$isEnabled = ((ChannelEqRealmProxyInterface)object).realmGet$isEnabled();
        if (realmGet$isEnabled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isEnabledIndex, rowIndex, realmGet$isEnabled, false);
        } else {
            // An explicit null write is needed because the row may be an existing one whose old
            // value has to be cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.isEnabledIndex, rowIndex, false);
        }
        Float realmGet$frequency = ((ChannelEqRealmProxyInterface)object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex, false);
        }
        Float realmGet$gain = ((ChannelEqRealmProxyInterface)object).realmGet$gain();
        if (realmGet$gain != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.gainIndex, rowIndex, realmGet$gain, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.gainIndex, rowIndex, false);
        }
        Float realmGet$quality = ((ChannelEqRealmProxyInterface)object).realmGet$quality();
        if (realmGet$quality != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.qualityIndex, rowIndex, realmGet$quality, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.qualityIndex, rowIndex, false);
        }

        Preset presetObj = ((ChannelEqRealmProxyInterface)object).realmGet$preset();
        if (presetObj != null) {
            Long cachepreset = cache.get(presetObj);
            if (cachepreset == null) {
                // Linked objects are upserted as well, so a Preset with an existing id is updated
                // rather than rejected.
                cachepreset = PresetRealmProxy.insertOrUpdate(realm, presetObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.presetIndex, rowIndex, cachepreset, false);
        } else {
            // A null link on the object empties any link the existing row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.presetIndex, rowIndex);
        }

        Channel channelObj = ((ChannelEqRealmProxyInterface)object).realmGet$channel();
        if (channelObj != null) {
            Long cachechannel = cache.get(channelObj);
            if (cachechannel == null) {
                cachechannel = ChannelRealmProxy.insertOrUpdate(realm, channelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.channelIndex, rowIndex, cachechannel, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.channelIndex, rowIndex);
        }

        Band bandObj = ((ChannelEqRealmProxyInterface)object).realmGet$band();
        if (bandObj != null) {
            Long cacheband = cache.get(bandObj);
            if (cacheband == null) {
                cacheband = BandRealmProxy.insertOrUpdate(realm, bandObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bandIndex, rowIndex, cacheband, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.bandIndex, rowIndex);
        }
        Number realmGet$bandNo = ((ChannelEqRealmProxyInterface)object).realmGet$bandNo();
        if (realmGet$bandNo != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.bandNoIndex, rowIndex, realmGet$bandNo.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bandNoIndex, rowIndex, false);
        }

        ChannelEq linkedEqBandObj = ((ChannelEqRealmProxyInterface)object).realmGet$linkedEqBand();
        if (linkedEqBandObj != null) {
            Long cachelinkedEqBand = cache.get(linkedEqBandObj);
            if (cachelinkedEqBand == null) {
                // Recursive upsert of the linked ChannelEq, sharing the cache, so a cycle back to
                // this object finds its row already recorded.
                cachelinkedEqBand = ChannelEqRealmProxy.insertOrUpdate(realm, linkedEqBandObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.linkedEqBandIndex, rowIndex, cachelinkedEqBand, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.linkedEqBandIndex, rowIndex);
        }
        // isLinked is primitive, so its value always replaces the stored one.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLinkedIndex, rowIndex, ((ChannelEqRealmProxyInterface)object).realmGet$isLinked(), false);
        Boolean realmGet$isGainDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isGainDirty();
        if (realmGet$isGainDirty != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGainDirtyIndex, rowIndex, realmGet$isGainDirty, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isGainDirtyIndex, rowIndex, false);
        }
        Boolean realmGet$isQDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isQDirty();
        if (realmGet$isQDirty != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isQDirtyIndex, rowIndex, realmGet$isQDirty, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isQDirtyIndex, rowIndex, false);
        }
        Boolean realmGet$isFrequencyDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isFrequencyDirty();
        if (realmGet$isFrequencyDirty != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFrequencyDirtyIndex, rowIndex, realmGet$isFrequencyDirty, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isFrequencyDirtyIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. Each uncached element is matched by id and overwritten, or
     * added when no row has that id, and all fields are written, including nulls. Managed objects
     * of this file are only recorded in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ChannelEq.class);
        long tableNativePtr = table.getNativeTablePointer();
        ChannelEqColumnInfo columnInfo = (ChannelEqColumnInfo) realm.schema.getColumnInfo(ChannelEq.class);
        long pkColumnIndex = table.getPrimaryKey();
        ChannelEq object = null;
        while (objects.hasNext()) {
            object = (ChannelEq) objects.next();
            // Elements already in the cache, whether from this loop or from a link followed
            // earlier, are not written twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((ChannelEqRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChannelEqRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ChannelEqRealmProxyInterface) object).realmGet$id(), false);
                }
                cache.put(object, rowIndex);
                Boolean realmGet$isEnabled = ((ChannelEqRealmProxyInterface)object).realmGet$isEnabled();
                if (realmGet$isEnabled != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isEnabledIndex, rowIndex, realmGet$isEnabled, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isEnabledIndex, rowIndex, false);
                }
                Float realmGet$frequency = ((ChannelEqRealmProxyInterface)object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex, false);
                }
                Float realmGet$gain = ((ChannelEqRealmProxyInterface)object).realmGet$gain();
                if (realmGet$gain != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.gainIndex, rowIndex, realmGet$gain, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.gainIndex, rowIndex, false);
                }
                Float realmGet$quality = ((ChannelEqRealmProxyInterface)object).realmGet$quality();
                if (realmGet$quality != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.qualityIndex, rowIndex, realmGet$quality, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.qualityIndex, rowIndex, false);
                }

                Preset presetObj = ((ChannelEqRealmProxyInterface)object).realmGet$preset();
                if (presetObj != null) {
                    Long cachepreset = cache.get(presetObj);
                    if (cachepreset == null) {
                        cachepreset = PresetRealmProxy.insertOrUpdate(realm, presetObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.presetIndex, rowIndex, cachepreset, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.presetIndex, rowIndex);
                }

                Channel channelObj = ((ChannelEqRealmProxyInterface)object).realmGet$channel();
                if (channelObj != null) {
                    Long cachechannel = cache.get(channelObj);
                    if (cachechannel == null) {
                        cachechannel = ChannelRealmProxy.insertOrUpdate(realm, channelObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.channelIndex, rowIndex, cachechannel, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.channelIndex, rowIndex);
                }

                Band bandObj = ((ChannelEqRealmProxyInterface)object).realmGet$band();
                if (bandObj != null) {
                    Long cacheband = cache.get(bandObj);
                    if (cacheband == null) {
                        cacheband = BandRealmProxy.insertOrUpdate(realm, bandObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.bandIndex, rowIndex, cacheband, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.bandIndex, rowIndex);
                }
                Number realmGet$bandNo = ((ChannelEqRealmProxyInterface)object).realmGet$bandNo();
                if (realmGet$bandNo != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.bandNoIndex, rowIndex, realmGet$bandNo.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bandNoIndex, rowIndex, false);
                }

                ChannelEq linkedEqBandObj = ((ChannelEqRealmProxyInterface)object).realmGet$linkedEqBand();
                if (linkedEqBandObj != null) {
                    Long cachelinkedEqBand = cache.get(linkedEqBandObj);
                    if (cachelinkedEqBand == null) {
                        cachelinkedEqBand = ChannelEqRealmProxy.insertOrUpdate(realm, linkedEqBandObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.linkedEqBandIndex, rowIndex, cachelinkedEqBand, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.linkedEqBandIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isLinkedIndex, rowIndex, ((ChannelEqRealmProxyInterface)object).realmGet$isLinked(), false);
                Boolean realmGet$isGainDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isGainDirty();
                if (realmGet$isGainDirty != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isGainDirtyIndex, rowIndex, realmGet$isGainDirty, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isGainDirtyIndex, rowIndex, false);
                }
                Boolean realmGet$isQDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isQDirty();
                if (realmGet$isQDirty != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isQDirtyIndex, rowIndex, realmGet$isQDirty, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isQDirtyIndex, rowIndex, false);
                }
                Boolean realmGet$isFrequencyDirty = ((ChannelEqRealmProxyInterface)object).realmGet$isFrequencyDirty();
                if (realmGet$isFrequencyDirty != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isFrequencyDirtyIndex, rowIndex, realmGet$isFrequencyDirty, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isFrequencyDirtyIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed ChannelEq, following links down to maxDepth; anything
     * deeper, or a null object, becomes null. With maxDepth 1, the root at depth 0 gets copies of
     * its four linked objects at depth 1, but their own links, at depth 2, come back null.
     */
    public static ChannelEq createDetachedCopy(ChannelEq realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        ChannelEq unmanagedObject;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A copy first built at depth 2 and met again at depth 1 is refilled at depth 1, so it
        // gains one more level of links. Met again at depth 2 or deeper, it is returned as it is.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ChannelEq)cachedObject.object;
            } else {
                unmanagedObject = (ChannelEq)cachedObject.object;
                // Lowering minDepth before refilling stops a later encounter at the same depth
                // from refilling this copy again.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new ChannelEq();
            // Caching before the fields are filled means a cycle back to this object during the
            // link copies returns this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$id(((ChannelEqRealmProxyInterface) realmObject).realmGet$id());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$isEnabled(((ChannelEqRealmProxyInterface) realmObject).realmGet$isEnabled());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$frequency(((ChannelEqRealmProxyInterface) realmObject).realmGet$frequency());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$gain(((ChannelEqRealmProxyInterface) realmObject).realmGet$gain());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$quality(((ChannelEqRealmProxyInterface) realmObject).realmGet$quality());

        // Deep copy of preset
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$preset(PresetRealmProxy.createDetachedCopy(((ChannelEqRealmProxyInterface) realmObject).realmGet$preset(), currentDepth + 1, maxDepth, cache));

        // Deep copy of channel
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$channel(ChannelRealmProxy.createDetachedCopy(((ChannelEqRealmProxyInterface) realmObject).realmGet$channel(), currentDepth + 1, maxDepth, cache));

        // Deep copy of band
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$band(BandRealmProxy.createDetachedCopy(((ChannelEqRealmProxyInterface) realmObject).realmGet$band(), currentDepth + 1, maxDepth, cache));
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$bandNo(((ChannelEqRealmProxyInterface) realmObject).realmGet$bandNo());

        // Deep copy of linkedEqBand
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$linkedEqBand(createDetachedCopy(((ChannelEqRealmProxyInterface) realmObject).realmGet$linkedEqBand(), currentDepth + 1, maxDepth, cache));
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$isLinked(((ChannelEqRealmProxyInterface) realmObject).realmGet$isLinked());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$isGainDirty(((ChannelEqRealmProxyInterface) realmObject).realmGet$isGainDirty());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$isQDirty(((ChannelEqRealmProxyInterface) realmObject).realmGet$isQDirty());
        ((ChannelEqRealmProxyInterface) unmanagedObject).realmSet$isFrequencyDirty(((ChannelEqRealmProxyInterface) realmObject).realmGet$isFrequencyDirty());
        // All 14 fields, id included, have been set on the unmanaged copy.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed row except id with the values of newObject.
     * Linked objects are taken from the cache or passed through copyOrUpdate with update forced to
     * true, so their rows are matched by id and updated as well. Null links on newObject clear the
     * stored links.
     */
    static ChannelEq update(Realm realm, ChannelEq realmObject, ChannelEq newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$isEnabled(((ChannelEqRealmProxyInterface) newObject).realmGet$isEnabled());
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$frequency(((ChannelEqRealmProxyInterface) newObject).realmGet$frequency());
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$gain(((ChannelEqRealmProxyInterface) newObject).realmGet$gain());
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$quality(((ChannelEqRealmProxyInterface) newObject).realmGet$quality());

        Preset presetObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$preset();
        if (presetObj != null) {
            Preset cachepreset = (Preset) cache.get(presetObj);
            if (cachepreset != null) {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$preset(cachepreset);
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$preset(PresetRealmProxy.copyOrUpdate(realm, presetObj, true, cache));
            }
        } else {
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$preset(null);
        }

        Channel channelObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$channel();
        if (channelObj != null) {
            Channel cachechannel = (Channel) cache.get(channelObj);
            if (cachechannel != null) {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$channel(cachechannel);
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$channel(ChannelRealmProxy.copyOrUpdate(realm, channelObj, true, cache));
            }
        } else {
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$channel(null);
        }

        Band bandObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$band();
        if (bandObj != null) {
            Band cacheband = (Band) cache.get(bandObj);
            if (cacheband != null) {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$band(cacheband);
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$band(BandRealmProxy.copyOrUpdate(realm, bandObj, true, cache));
            }
        } else {
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$band(null);
        }
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$bandNo(((ChannelEqRealmProxyInterface) newObject).realmGet$bandNo());

        ChannelEq linkedEqBandObj = ((ChannelEqRealmProxyInterface) newObject).realmGet$linkedEqBand();
        if (linkedEqBandObj != null) {
            ChannelEq cachelinkedEqBand = (ChannelEq) cache.get(linkedEqBandObj);
            if (cachelinkedEqBand != null) {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$linkedEqBand(cachelinkedEqBand);
            } else {
                ((ChannelEqRealmProxyInterface) realmObject).realmSet$linkedEqBand(ChannelEqRealmProxy.copyOrUpdate(realm, linkedEqBandObj, true, cache));
            }
        } else {
            ((ChannelEqRealmProxyInterface) realmObject).realmSet$linkedEqBand(null);
        }
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$isLinked(((ChannelEqRealmProxyInterface) newObject).realmGet$isLinked());
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$isGainDirty(((ChannelEqRealmProxyInterface) newObject).realmGet$isGainDirty());
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$isQDirty(((ChannelEqRealmProxyInterface) newObject).realmGet$isQDirty());
        ((ChannelEqRealmProxyInterface) realmObject).realmSet$isFrequencyDirty(((ChannelEqRealmProxyInterface) newObject).realmGet$isFrequencyDirty());
        // Returns the managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Exposes the state that other proxies and the static helpers read to compare realms and to
     * fetch this object's row index.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, consistent with equals. For null path and
     * table name and row index 5: 17 becomes 527, then 16337, then 31 × 16337 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by xoring its high half into its low half; for
        // example, 4294967297 folds to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they view the same row: the same realm path, table name and row
     * index. Field values are never compared, and an unmanaged ChannelEq is never equal to a proxy
     * because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelEqRealmProxy aChannelEq = (ChannelEqRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aChannelEq.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aChannelEq.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Matching path and table but a different row index means two distinct records.
        if (proxyState.getRow$realm().getIndex() != aChannelEq.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

	/**
	 * The internal table name is the class name with the class_ prefix, the same name used by
	 * initTable and validateTable.
	 */
	public static String getTableName() {
		return "class_ChannelEq";
	}

}
