package callback;

/**
 * Told when a PIN entry is complete.
 */
public interface PinCompileListener {
    void onPinCompiled(String pin);
}
