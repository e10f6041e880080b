package com.meltatia;

/**
 * Capabilities of the terminal itself, from {@link POSTerminal#getTerminalSpec()}.
 */
public interface TerminalSpec {
}
