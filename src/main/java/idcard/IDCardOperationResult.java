package idcard;

import com.meltatia.OperationResult;

public interface IDCardOperationResult extends OperationResult {
}
