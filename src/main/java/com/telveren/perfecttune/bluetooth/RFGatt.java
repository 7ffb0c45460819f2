/*
 * Maps GATT service and characteristic UUIDs to named descriptors, so a UUID seen on a connection
 * can be turned into a readable name and kind. Each enum constant wraps one Characteristic or
 * Service built from a fixed UUID. When the class loads, buildCharMap walks all four enums into
 * one static HashMap. The static get and the per-kind get methods look UUIDs up in that map, which
 * nothing writes to after it is built.
 */
package com.telveren.perfecttune.bluetooth;

import java.util.HashMap;
import java.util.UUID;

/**
 * Static utility to get a manifest of Gatt elements do translate names and UUIDs between the two
 */
public abstract class RFGatt {

    /**
     * Static Gatt Element Interface. Exposes methods to retrieve properties of a service or
     * characteristic independent of the type.
     */
    public interface UuidAddressable {

        UUID getUUID();

        String getName();

        boolean isService();

        boolean isCharacteristic();
    }

    /**
     * Descriptor for one characteristic. isVersion is true only for the entries labelled as
     * versions, and callers can read it through the public field or through isVersion().
     */
    public static class Characteristic implements UuidAddressable {

        /**
         * Each UUID is built from its most and least significant 64-bit halves. The DSR1 notify
         * and write UUIDs share the low half and differ only in the high half.
         */
        private static final UUID DSR1_NOTIFY = new UUID(1887388682995846108L, -8010916345073217232L);
        private static final UUID DSR1_WRITE = new UUID(1887388687290813404L, -8010916345073217232L);
        private static final UUID DSR1_MANUFACTURER_NAME = new UUID(46355582029824L, -9223371485494954757L);
        private static final UUID DSR1_MODEL_NUMBER = new UUID(46334107193344L, -9223371485494954757L);
        private static final UUID DSR1_SERIAL_NUMBER = new UUID(46338402160640L, -9223371485494954757L);
        private static final UUID DSR1_HARDWARE_VER = new UUID(46346992095232L, -9223371485494954757L);
        private static final UUID DSR1_BOOTLOADER_VER = new UUID(46342697127936L, -9223371485494954757L);
        private static final UUID DSR1_SOFTWARE_VER = new UUID(46351287062528L, -9223371485494954757L);

        // Characteristic "UUIDs" and identifying names
        private static final UUID MAESTRO_SERIAL_NUMBER = new UUID(1887388678701009884L, -8010916345073217232L);
        private static final UUID MAESTRO_FIRMWARE_NAME = new UUID(1887388678701075420L, -8010916345073217232L);
        private static final UUID MAESTRO_HARDWARE_VER = new UUID(1887388678701140956L, -8010916345073217232L);
        private static final UUID MAESTRO_FIRMWARE_VER = new UUID(1887388678701206492L, -8010916345073217232L);
        private static final UUID MAESTRO_BOOTLOAD_VER = new UUID(1887388678701272028L, -8010916345073217232L);

        /**
         * Built from the same two halves as MAESTRO_FIRMWARE_NAME, so both constants are one UUID;
         * buildCharMap decides which descriptor the map keeps for it.
         */
        private static final UUID DEVICE_INFO_CHARACTERISTIC = new UUID(1887388678701075420L, -8010916345073217232L);

        /**
         * Each constant owns its own Characteristic and its accessors delegate to it; that info
         * object is what buildCharMap puts into the lookup map.
         */
        public enum DSR1 {
            NOTIFY(DSR1_NOTIFY, "Input (Notify)", false),
            WRITE(DSR1_WRITE, "Output (Write)", false),
            MANUFACTURER_NAME(DSR1_MANUFACTURER_NAME, "Manufacturer Name", false),
            MODEL_NUMBER(DSR1_MODEL_NUMBER, "Model Number", false),
            SERIAL_NUMBER(DSR1_SERIAL_NUMBER, "Serial Number", false),
            HARDWARE_VER(DSR1_HARDWARE_VER, "Hardware Version", true),
            BOOTLOADER_VER(DSR1_BOOTLOADER_VER, "Bootloader Version", true),
            SOFTWARE_VER(DSR1_SOFTWARE_VER, "Software Version", true);

            private final Characteristic info;

            DSR1(UUID uuid, String name, boolean isVersion) {
                info = new Characteristic(uuid, name, isVersion);
            }

            public UUID getUuid() {return info.getUUID();}
            public String getName() {return info.getName();}
            public boolean isVersion() {return info.isVersion;}
        }

        public enum Maestro {
            SERIAL_NUMBER(MAESTRO_SERIAL_NUMBER, "Serial Number", false),
            FIRMWARE_NAME(MAESTRO_FIRMWARE_NAME, "Firmware Name", false),
            HARDWARE_VER(MAESTRO_HARDWARE_VER, "Hardware Version", true),
            FIRMWARE_VER(MAESTRO_FIRMWARE_VER, "Firmware Version", true),
            BOOTLOADER_VER(MAESTRO_BOOTLOAD_VER, "Bootloader Version", true);

            private final Characteristic info;

            Maestro(UUID uuid, String name, boolean isVersion) {
                info = new Characteristic(uuid, name, isVersion);
            }

            public UUID getUuid() {return info.getUUID();}
            public String getName() {return info.getName();}
            public boolean isVersion() {return info.isVersion;}
        }

        /**
         * Holds a single entry, whose UUID is also used by Maestro.FIRMWARE_NAME.
         */
        public enum Device {

            INFO(DEVICE_INFO_CHARACTERISTIC, "Device Info", false);

            private final Characteristic info;

            Device(UUID uuid, String name, boolean isVersion) {
                info = new Characteristic(uuid, name, isVersion);
            }

            public UUID getUuid() {return info.getUUID();}
            public String getName() {return info.getName();}
            public boolean isVersion() {return info.isVersion;}
        }

        private final UUID uuid;
        private final String name;
        public final boolean isVersion;

        public Characteristic(UUID uuid, String name,
                              boolean isVersion) {
            this.uuid = uuid;
            this.name = name;
            this.isVersion = isVersion;
        }

        @Override
        public UUID getUUID() {
            return uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        public boolean isVersion() {
            return isVersion;
        }

        @Override
        public boolean isService() {
            return false;
        }

        @Override
        public boolean isCharacteristic() {
            return true;
        }

        /**
         * This is an instance method, so a Characteristic is needed to call it, but it ignores
         * this and reads the shared map. It returns null when the UUID is unknown or maps to a
         * Service; for example, passing Service.DSR1_SERVICE gives null.
         */
        public Characteristic get(UUID uuid) {

            UuidAddressable addressable = RFGatt.get(uuid);
            if(addressable == null || addressable.isService()) return null;

            return (Characteristic)addressable;
        }

    }

    public static class Service implements UuidAddressable {

        public static final UUID DSR1_SERVICE = new UUID(1887388678700878812L, -8010916345073217232L);
        public static final UUID DEVICE_INFO_SERVICE = new UUID(1887388678700944348L, -8010916345073217232L);

        private final UUID uuid;
        private final String name;

        public Service(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        @Override
        public UUID getUUID() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean isService() {
            return true;
        }

        @Override
        public boolean isCharacteristic() {
            return false;
        }

        /**
         * Mirrors Characteristic.get: it returns null for unknown UUIDs or for ones that map to a
         * characteristic, such as the DSR1 write UUID.
         */
        public Service get(UUID uuid) {

            UuidAddressable addressable = RFGatt.get(uuid);
            if(addressable == null || addressable.isCharacteristic()) return null;

            return (Service)addressable;
        }
    }

    /**
     * Holds the Service descriptors that buildCharMap registers. The service field has no accessor
     * and is read directly inside RFGatt.
     */
    public enum Services {

        DSR1(Service.DSR1_SERVICE, "DSR1 Service"),
        DEVICE(Service.DEVICE_INFO_SERVICE, "Device Service");

        private final Service service;

        Services(UUID uuid, String name) {
            service = new Service(uuid, name);
        }
    }

    /**
     * Put order settles duplicate UUIDs, because a later put replaces an earlier one. The Device
     * loop runs after the Maestro loop, so the shared UUID maps to the Device Info descriptor
     * rather than Maestro Firmware Name. The service UUIDs differ in their high halves from every
     * characteristic UUID, so adding them last replaces nothing.
     */
    private static HashMap<UUID, UuidAddressable> buildCharMap() {

        HashMap<UUID, UuidAddressable> m = new HashMap<>();

        for(Characteristic.DSR1 i : Characteristic.DSR1.values()) m.put(i.getUuid(), i.info);
        for(Characteristic.Maestro i : Characteristic.Maestro.values()) m.put(i.getUuid(), i.info);
        for(Characteristic.Device i : Characteristic.Device.values()) m.put(i.getUuid(), i.info);
        for(Services i : Services.values()) m.put(i.service.getUUID(), i.service);

        return m;
    }

    /**
     * Returns the descriptor for the UUID, or null for any UUID not in the map, including a null
     * argument, since no null key is ever stored.
     */
    public static UuidAddressable get(UUID uuid) {

        HashMap<UUID, UuidAddressable> cm = map;
        if(cm.containsKey(uuid)) return cm.get(uuid);
        return null;
    }

    /**
     * Initialised when RFGatt loads, so get works from the first call. Building the map loads the
     * nested enums, which create their constants first.
     */
    private static final HashMap<UUID, UuidAddressable> map = buildCharMap();
}
