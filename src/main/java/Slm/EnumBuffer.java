/*
 * Holds a fixed-size heap IntBuffer of integer codes and turns its contents into arrays of Slm
 * enum types, with one conversion method per type. A caller creates it with a length, fills it
 * through the buffer returned by getBuffer or through put, and then calls the conversion that
 * matches the codes' type. Every conversion has the same shape: it takes the capacity as the
 * length, allocates a new array of that size, and maps each slot through that enum type's toEnum.
 * The buffer field is the only state, and the conversions read it without changing its position or
 * limit.
 */
package Slm;

import java.nio.IntBuffer;

/**
 * Wraps a heap IntBuffer of native enum codes and converts it into arrays of the Slm enum
 * wrappers.
 */
public class EnumBuffer<T> {
	/**
	 * Null until the sized constructor runs; no method reassigns it afterwards, so the reference
	 * handed out by getBuffer stays the one the conversions read.
	 */
	private IntBuffer enumarray;
	

	/**
	 * Leaves the buffer unset, so getBuffer returns null and every other instance method needs the
	 * sized constructor first.
	 */
	public EnumBuffer()
	{
		
	}
	
	/**
	 * IntBuffer.allocate gives a heap buffer with every slot zero, position 0 and limit equal to
	 * iLength. A negative iLength throws IllegalArgumentException, and zero yields a buffer whose
	 * conversions return empty arrays.
	 */
	public EnumBuffer(int iLength)
	{
		
		enumarray = IntBuffer.allocate(iLength);
	}
	
	/**
	 * Returns the live buffer, not a copy, so native writes through it show up in later
	 * conversions.
	 */
	public IntBuffer getBuffer()
	{
		return (enumarray);
	}
	
	
	/**
	 * Delegates straight to the buffer, so on an instance built with the no-arg constructor it
	 * throws NullPointerException, as do length and every conversion, since all of them call it.
	 */
	public int capacity()
	{
		return (enumarray.capacity());
	}
	
	/**
	 * Always the full capacity, not the count of values put, so conversions read every slot,
	 * including ones never written.
	 */
	public int length()
	{
	return (capacity());
	}
	/**
	 * Resets position and limit only; stored values stay and are still read by the conversions.
	 */
	public void clear()
	{
	enumarray.clear();
}
	
	/**
	 * Relative bulk copy from lhs's position up to its limit; both positions advance, and it
	 * throws BufferOverflowException if lhs has more remaining than this buffer.
	 */
	public void put(IntBuffer lhs)
	{
		// Example: on a fresh buffer of capacity 4, an lhs with 2 remaining values fills slots 0
		// and 1 and moves position to 2. A conversion still reads all 4 slots, and the last two
		// keep zero.
		enumarray.put(lhs);
	}
	/**
	 * Plain IntBuffer of the given size, not wrapped in an EnumBuffer.
	 */
	static public IntBuffer allocate(int iLength)
	{
		return (IntBuffer.allocate(iLength));
	}
	/**
	 * Each conversion reads by absolute index 0 to capacity minus one, so the buffer's position is
	 * neither used nor moved.
	 */
	public SlmOnOff[] asSlmOnOff()
	{
		// Example: a capacity of 3 gives len 3, a three-element result, and reads at indices 0, 1
		// and 2.
		int len = length();
		SlmOnOff[] res = new SlmOnOff[len];
		
		// What any particular code becomes is left entirely to SlmOnOff.toEnum, because this loop
		// does no range or validity check of its own.
		for (int i = 0; i < len; ++i) res[i] = SlmOnOff.toEnum(enumarray.get(i));
		return (res);
	}
	
	/**
	 * Each call builds a new array, so changing the result has no effect on the buffer or on
	 * arrays returned by earlier calls.
	 */
	public SlmBoundKey[] asSlmBoundKey()
	{
		int len = length();
		SlmBoundKey[] res = new SlmBoundKey[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmBoundKey.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmVarType[] asSlmVarType()
	{
		int len = length();
		SlmVarType[] res = new SlmVarType[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmVarType.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmStatusKey[] asSlmStatusKey()
	{
		int len = length();
		SlmStatusKey[] res = new SlmStatusKey[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmStatusKey.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmReturn[] asSlmReturn()
	{
		int len = length();
		SlmReturn[] res = new SlmReturn[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmReturn.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmWarning[] asSlmWarning()
	{
		int len = length();
		SlmWarning[] res = new SlmWarning[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmWarning.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmParamInt[] asSlmParamInt()
	{
		int len = length();
		SlmParamInt[] res = new SlmParamInt[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmParamInt.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmParamDb[] asSlmParamDb()
	{
		int len = length();
		SlmParamDb[] res = new SlmParamDb[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmParamDb.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmAttributeInt[] asSlmAttributeInt()
	{
		int len = length();
		SlmAttributeInt[] res = new SlmAttributeInt[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmAttributeInt.toEnum(enumarray.get(i));
		return (res);
	}
	
	/**
	 * The array is built at call time, so values written through getBuffer after this returns are
	 * not reflected in it; call again to see them.
	 */
	public SlmAttributeDb[] asSlmAttributeDb()
	{
		int len = length();
		SlmAttributeDb[] res = new SlmAttributeDb[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmAttributeDb.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmSolStatus[] asSlmSolStatus()
	{
		int len = length();
		SlmSolStatus[] res = new SlmSolStatus[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmSolStatus.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmProType[] asSlmProType()
	{
		int len = length();
		SlmProType[] res = new SlmProType[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmProType.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmOptimizer[] asSlmOptimizer()
	{
		int len = length();
		SlmOptimizer[] res = new SlmOptimizer[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmOptimizer.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmObjSense[] asSlmObjSense()
	{
		int len = length();
		SlmObjSense[] res = new SlmObjSense[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmObjSense.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmSimProb[] asSlmSimProb()
	{
		int len = length();
		SlmSimProb[] res = new SlmSimProb[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmSimProb.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmSimPrice[] asSlmSimPrice()
	{
		int len = length();
		SlmSimPrice[] res = new SlmSimPrice[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmSimPrice.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmPresolve[] asSlmPresolve()
	{
		int len = length();
		SlmPresolve[] res = new SlmPresolve[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmPresolve.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmPresolveCompress[] asSlmPresolveCompress()
	{
		int len = length();
		SlmPresolveCompress[] res = new SlmPresolveCompress[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmPresolveCompress.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmInfoInt[] asSlmInfoInt()
	{
		int len = length();
		SlmInfoInt[] res = new SlmInfoInt[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmInfoInt.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmInfoDb[] asSlmInfoDb()
	{
		int len = length();
		SlmInfoDb[] res = new SlmInfoDb[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmInfoDb.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmStream[] asSlmStream()
	{
		int len = length();
		SlmStream[] res = new SlmStream[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmStream.toEnum(enumarray.get(i));
		return (res);
	}
	
	/**
	 * Indexing is absolute, so flipping or rewinding the buffer before calling makes no difference
	 * to which slots are converted.
	 */
	public SlmWhere[] asSlmWhere()
	{
		int len = length();
		SlmWhere[] res = new SlmWhere[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmWhere.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmMipCuts[] asSlmMipCuts()
	{
		int len = length();
		SlmMipCuts[] res = new SlmMipCuts[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmMipCuts.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmMipNode[] asSlmMipNode()
	{
		int len = length();
		SlmMipNode[] res = new SlmMipNode[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmMipNode.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmMipBranch[] asSlmMipBranch()
	{
		int len = length();
		SlmMipBranch[] res = new SlmMipBranch[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmMipBranch.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmMipNodeChild[] asSlmMipNodeChild()
	{
		int len = length();
		SlmMipNodeChild[] res = new SlmMipNodeChild[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmMipNodeChild.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmHeuristic[] asSlmHeuristic()
	{
		int len = length();
		SlmHeuristic[] res = new SlmHeuristic[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmHeuristic.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmProblemFormat[] asSlmProblemFormat()
	{
		int len = length();
		SlmProblemFormat[] res = new SlmProblemFormat[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmProblemFormat.toEnum(enumarray.get(i));
		return (res);
	}
	
	/**
	 * Relies on capacity rather than limit, so lowering the buffer's limit does not shorten the
	 * result or skip any slot.
	 */
	public SlmCompressionType[] asSlmCompressionType()
	{
		int len = length();
		SlmCompressionType[] res = new SlmCompressionType[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmCompressionType.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmEncodingType[] asSlmEncodingType()
	{
		int len = length();
		SlmEncodingType[] res = new SlmEncodingType[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmEncodingType.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmCloudStatus[] asSlmCloudStatus()
	{
		int len = length();
		SlmCloudStatus[] res = new SlmCloudStatus[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmCloudStatus.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmCloudModelMethod[] asSlmCloudModelMethod()
	{
		int len = length();
		SlmCloudModelMethod[] res = new SlmCloudModelMethod[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmCloudModelMethod.toEnum(enumarray.get(i));
		return (res);
	}
	
	public SlmCloudAgentSelectMethod[] asSlmCloudAgentSelectMethod()
	{
		int len = length();
		SlmCloudAgentSelectMethod[] res = new SlmCloudAgentSelectMethod[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmCloudAgentSelectMethod.toEnum(enumarray.get(i));
		return (res);
	}
	/**
	 * Like every conversion here, the result always has exactly capacity entries, and even slots
	 * the caller never wrote are passed to toEnum as zero.
	 */
	public SlmBndOptLevel[] asSlmBndOptLevel()
	{
		int len = length();
		SlmBndOptLevel[] res = new SlmBndOptLevel[len];
		
		for (int i = 0; i < len; ++i) res[i] = SlmBndOptLevel.toEnum(enumarray.get(i));
		return (res);
	}
	
}
