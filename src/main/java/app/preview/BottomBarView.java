/*
 * View contract for a bottom bar with add, extraction and finish actions reported through
 * BottomBarListener.
 */
package app.preview;

public interface BottomBarView {

    interface BottomBarListener {
        void onFinish();
        void onExtraction();
        void onAdd();
    }

    void setFinishEnabled(boolean b);

    void setExtractionHidden(boolean b);

    void setAddEnabled(boolean b);

    void setFinishHidden(boolean b);
}
