package slots.irishluck.slot.machines.casino;

public final class Manifest {
    /**
     * Lowercase class name follows Android's generated Manifest.permission naming convention.
     */
    public static final class permission {
        /** Permission for cloud-to-device push messaging.
         */
        public static final String C2D_MESSAGE = ".permission.C2D_MESSAGE";
    }
}
