package norrorio;

public interface KeyView {

    /**
     * Receives one norrorio key per call, with its size limit.
     */
    void addKey(long id, long type, String desc, boolean required, int maxSize);

}
