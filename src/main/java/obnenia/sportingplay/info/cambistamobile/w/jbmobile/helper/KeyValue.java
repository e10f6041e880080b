package obnenia.sportingplay.info.cambistamobile.w.jbmobile.helper;

/**
 * Public mutable fields and no constructor, so Key and Value start null until assigned.
 */
public class KeyValue
{
    public String Key;                                                              // TAG que indica qual campo será salvo
    public String Value;                                                            // Valor a ser salvo
}
