/*
 * Thin wrappers over the MIDP RecordStore: each opens a store by name, does one operation and
 * closes it. Every exception becomes a console message plus a failure value: false, -1, or the
 * one-byte array {-1}. A caller cannot tell a stored {-1} from a failed read.
 */
import javax.microedition.rms.RecordStore;

public class RecordStorage {

    public boolean createRecordStore(String name) {
        try {
            RecordStore.openRecordStore(name, true).closeRecordStore();
            return true;
        } catch (Exception ex) {
            System.out.println("Fail to create New RecordStore");
        }
        return false;
    }

    /**
     * Probes by opening without create, so any exception, not only a missing store, is reported as
     * nonexistent.
     */
    public boolean recordStoreExists(String name) {
        try {
            RecordStore.openRecordStore(name, false).closeRecordStore();
            return true;
        } catch (Exception ex) {
            System.out.println("Record not exist");
        }
        return false;
    }

    /**
     * Returns the record ID the store assigned, or -1 if anything failed.
     */
    public int addRecord(String name, byte[] data) {
        int offset = 0;
        int len = data.length;
        int idx = -1;
        try {
            RecordStore recStore = RecordStore.openRecordStore(name, false);
            idx = recStore.addRecord(data, offset, len);
            recStore.closeRecordStore();
            return idx;
        } catch (Exception ex) {
            System.out.println("Fail to add Record");
        }
        return idx;
    }

    public boolean setRecord(String name, int idx, byte[] data) {
        int offset = 0;
        int len = data.length;
        try {
            RecordStore recStore = RecordStore.openRecordStore(name, false);
            recStore.setRecord(idx, data, offset, len);
            recStore.closeRecordStore();
            return true;
        } catch (Exception ex) {
            System.out.println("Fail to set Record");
        }
        return false;
    }

    /**
     * The buffer is sized from getRecordSize, so the whole record is returned. Any failure yields
     * {-1}, which getSoundManager treats as a nonzero, enabled flag.
     */
    public byte[] readRecord(String name, int idx) {
        int offset = 0;
        try {
            RecordStore recStore = RecordStore.openRecordStore(name, false);
            byte[] data = new byte[recStore.getRecordSize(idx)];
            recStore.getRecord(idx, data, offset);
            recStore.closeRecordStore();
            return data;
        } catch (Exception ex) {
            System.out.println("Fail to readRecord");
        }
        return new byte[]{-1};
    }
}
