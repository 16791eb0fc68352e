/*
 * Receives native log messages, records the stream code of the latest one for GetStream, and
 * prints the text to standard output through an overridable CallbackFunc.
 */
package Slm;

import com.sun.jna.Pointer;

public class LoggingCallback implements SlmNative.LogCallBack {

	int stream;
		
	public SlmStream GetStream()
	{
		return SlmStream.toEnum(stream);
	}
	
	@Override
	public void callback(int stream1, String message, Pointer Context1) {
		
		stream = stream1;
		
		CallbackFunc (message);
	}
	
	public void CallbackFunc (String message)
	{
		System.out.print(message);
	}

}
