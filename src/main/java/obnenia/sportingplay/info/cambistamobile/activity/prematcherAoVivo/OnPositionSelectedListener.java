package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

// Recebe a posição selecionada no spinner.
interface OnPositionSelectedListener {
   /**
    * i is the zero-based adapter position, passed unchanged by AoVivoSpinnerListener.
    */
   void onPositionSelected(int i);
}
