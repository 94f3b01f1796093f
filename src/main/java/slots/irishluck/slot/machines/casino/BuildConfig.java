package slots.irishluck.slot.machines.casino;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
