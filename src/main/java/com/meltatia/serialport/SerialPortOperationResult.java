package com.meltatia.serialport;

import com.meltatia.OperationResult;

public interface SerialPortOperationResult extends OperationResult {
}
