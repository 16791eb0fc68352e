/*
 * Wraps a native environment handle from SlmNative, either created here and owned, or passed in
 * and borrowed. Each license call passes the handle to the native library and turns any return
 * code other than SlmRetOk into an SlmException. Dispose frees only an owned handle and then
 * clears it, and finalize calls Dispose.
 */
package Slm;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.nio.IntBuffer;

public class Env {
    private boolean owned = true;
    private Pointer EnvPtr = null;
    
    
    public Env()
    		throws Exception
    {
		PointerByReference EnvPtrPtr = new PointerByReference();
		// The native call writes the new handle into EnvPtrPtr, which is read back on the next
		// line.
		SlmNative.getInstance().SlmMakeEnv(EnvPtrPtr);
		EnvPtr = EnvPtrPtr.getValue();   	
    }
    
    public Env(Pointer envPtr)
    		throws Exception
    {
    	EnvPtr = envPtr;
    	// Dispose never frees a borrowed handle.
    	owned = false;
    }
    
    public Pointer GetEnv()
    		throws Exception
    {
		return (EnvPtr);   	
    }
    
    public void PutLicenseString(String licenseString)
    		throws Exception
    {
    	
    	int ret;
    	if ((ret = SlmNative.getInstance().SlmPutLicenseString(EnvPtr, licenseString)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
    }
    
    public void PutLicenseStringForce(String licenseString)
    		throws Exception
    {
    	
    	int ret;
    	
    	if ((ret = SlmNative.getInstance().SlmPutLicenseStringForce(EnvPtr, licenseString)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
    }
    
    public void PutLicenseFile(String licenseFile)
    		throws Exception
    {
    	int ret;
    	if ((ret = SlmNative.getInstance().SlmPutLicenseFile(EnvPtr, licenseFile)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
    }
    
    public int GetLicenseDaysToExpire(String licenseFeature, int extended)
    		throws Exception
    {
    	// A one-int buffer that the native call fills with the day count.
    	IntBuffer valueBufferPtr = IntBuffer.allocate(1);
    	int ret;
    	if ((ret = SlmNative.getInstance().SlmGetLicenseDaysToExpire(EnvPtr, licenseFeature, extended, valueBufferPtr)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		return(valueBufferPtr.get(0));
    }
    
    
    
    public void Dispose() {
		
    	if ((EnvPtr != null) && owned) {
    		PointerByReference envPtr = new PointerByReference();
    		envPtr.setValue(EnvPtr);
    		SlmNative.SlmFreeEnv(envPtr);
    		// Clearing the pointer makes later Dispose calls, including the one from finalize, do
    		// nothing.
    		EnvPtr = null;
    	}
    	
		
    }
    @Override
    protected void finalize() throws Throwable
    {
    	try
    	{
    		Dispose();
    	}
    	catch (Throwable e)
    	{
    		throw e;
    	}

    }

}
