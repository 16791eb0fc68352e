package Slm;

import com.sun.jna.Pointer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

/**
 * Wraps a native model handle; each method forwards to SlmNative and turns any status other than
 * SlmRetOk into an SlmException carrying that status.
 */
public class Model {
    /**
     * Native handle passed to every SlmNative call; it starts null.
     */
    private Pointer MPtr = null;

	/* For VAR attributes of type integer */

    public SlmVarType[] GetTypeVarsFromTo(int beg, int end) throws Exception
    {
        // end is exclusive, so beg = 2, end = 5 reads 3 entries. If end equals beg, the result is
        // an empty array but the native call is still made. If end is below beg, the array
        // allocation throws NegativeArraySizeException before any native call.
        SlmVarType[] type = new SlmVarType[end - beg];
        IntBuffer BufType = GetIntBuffer(end - beg);
        int res;
        if((res = SlmNative.SlmGetTypeVarsFromTo(MPtr, beg, end, BufType)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for (int i = 0; i < end - beg; i++) {
            // Each native integer code is mapped back to SlmVarType. The values are copied out
            // before the buffer goes to PutIntBuffer, so the returned array does not depend on the
            // buffer.
            type[i] = SlmVarType.toEnum(BufType.get(i));
        }
        PutIntBuffer(BufType);
        return type;
    }

    /**
     * v needs at least GetVars() entries. Only the first GetVars() entries are converted and sent,
     * and a null element throws while converting.
     */
    public void SetTypeVars(SlmVarType[] v) throws Exception {
        int size = GetVars();
        if(v.length < size) {
            // Length checks in this class come before the native call, so a short array fails here
            // with SlmRetArrayLength.
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'type' in function 'SetTypeVars'");
        }
        int[] value = new int[size];
        for (int i = 0; i < size; i++) {
            value[i] = v[i].get();
        }
        int res;
        if((res = SlmNative.SlmSetTypeVars(MPtr, value)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetTypeVarsI(int i, SlmVarType v) throws Exception {
        int value = v.get();
        int res;
        if((res = SlmNative.SlmSetTypeVarsI(MPtr,i,value)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    /**
     * idx and t must each hold at least n entries. Element k of t applies to the index in idx[k],
     * and entries past n are ignored.
     */
    public void SetTypeVarsIdx(int n, int[] idx, SlmVarType[] t) throws Exception
    {
        if(idx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetTypeVarsIdx'");
        }
        if(t.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'type' in function 'SetTypeVarsIdx'");
        }
        int[] ptype = new int[n];
        for(int i = 0; i < n; i++) {
            ptype[i] = t[i].get();
        }
        int res;
        if((res = SlmNative.SlmSetTypeVarsIdx(MPtr,n,idx,ptype)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetTypeVarsFromTo(int beg, int end, SlmVarType[] t) throws Exception
    {
        // t needs end - beg entries. Beg = 0, end = 10 needs 10 types.
        if(t.length < end - beg) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'type' in function 'SetTypeVarsFromTo'");
        }
        int[] ptype = new int[end - beg];
        for(int i = 0; i < end - beg; i++) {
                ptype[i] = t[i].get();
        }
        int res;
        if((res = SlmNative.SlmSetTypeVarsFromTo(MPtr,beg,end,ptype)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

	/* For VAR attributes of type real (branching weights) */

    public double[] GetBranchWeightVars() throws Exception {
        // One weight per variable, so the size comes from GetVars().
        int size = GetVars();
        double[] v = new double[size];
        DoubleBuffer BufBranchW = GetDbBuffer(size);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVars(MPtr, BufBranchW)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for (int i = 0; i < size; i++) {
            v[i] = BufBranchW.get(i);
        }
        PutDbBuffer(BufBranchW);
        return v;
    }

    public double GetBranchWeightVarsI(int i) throws Exception {
        // A one-element buffer serves as the out-parameter for a single value; the same pattern
        // appears in every scalar getter below.
        DoubleBuffer BufBranchWi = GetDbBuffer(1);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVarsI(MPtr, i, BufBranchWi)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        double value = BufBranchWi.get(0);
        PutDbBuffer(BufBranchWi);
        return value;
    }

    /**
     * idx must hold at least n indices. v[k] is read from slot k of the native output.
     */
    public double[] GetBranchWeightVarsIdx(int n, int[] idx) throws Exception{
        if(idx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetBranchWeightVarsIdx'");
        }
        double[] v = new double[n];
        DoubleBuffer weight = GetDbBuffer(n);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVarsIdx(MPtr, n, idx, weight)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for(int i = 0; i < n; i++) {
            v[i] = weight.get(i);
        }
        PutDbBuffer(weight);
        return v;
    }

    public double[] GetBranchWeightVarsFromTo(int beg, int end) throws Exception {
        // With end below beg, this allocation throws before the native call, as in
        // GetTypeVarsFromTo.
        double[] v = new double[end - beg];
        DoubleBuffer BufBranchW = GetDbBuffer(end - beg);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVarsFromTo(MPtr, beg, end, BufBranchW)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for (int i = 0; i < end - beg; i++) {
            v[i] = BufBranchW.get(i);
        }
        PutDbBuffer(BufBranchW);
        return v;
    }

    /**
     * The whole array v is passed to the native side, so only its minimum length of GetVars() is
     * checked.
     */
    public void SetBranchWeightVars(double[] v) throws Exception {
        int size = GetVars();
        if(v.length < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'weight' in function 'SetBranchWeightVars'");
        }
        int res;
        if((res = SlmNative.SlmSetBranchWeightVars(MPtr, v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetBranchWeightVarsI(int i, double v) throws Exception {
        int res;
        if((res = SlmNative.SlmSetBranchWeightVarsI(MPtr,i,v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }


    /**
     * Both idx and v must hold at least n entries; weight k goes with index idx[k].
     */
    public void SetBranchWeightVarsIdx(int n, int[] idx, double[] v) throws Exception
    {
        if(idx.length < n){
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetBranchWeightVarsIdx'");
        }
        if(v.length < n){
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'weight' in function 'SetBranchWeightVarsIdx'");
        }
        int res;
        if((res = SlmNative.SlmSetBranchWeightVarsIdx(MPtr,n,idx,v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetBranchWeightVarsFromTo(int beg, int end, double[] v) throws Exception
    {
        // v needs end - beg weights. Unlike the getter, nothing is allocated here, so an inverted
        // range reaches the native call.
        if(v.length < end - beg){
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'weight' in function 'SetBranchWeightVarsFromTo'");
        }
        int res;
        if((res = SlmNative.SlmSetBranchWeightVarsFromTo(MPtr,beg,end,v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }


	/* --------------------------------------------------- *
		 resources for special ordered sets
	 * --------------------------------------------------- */

    public void AddEmptySos(int n) throws Exception
    {
        int res;
        if((res = SlmNative.SlmAddEmptySos(MPtr, n)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    /**
     * aidx and wval are each checked against n.
     */
    public void AddSos(int n, int nz, int[] aidx, double[] wval) throws Exception {
        if (aidx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'aidx' in function 'AddSos'");
        }
        if (wval.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'wval' in function 'AddSos'");
        }
        int res;
        if ((res = SlmNative.SlmAddSos(MPtr, n, nz, aidx, wval)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }


    /**
     * abeg must hold num + 1 entries, one more than there are sets, so the end offset of the last
     * set is given too. For example, num = 2 with abeg {0, 3, 5} has set 0 using entries 0 to 2
     * and set 1 using entries 3 to 4.
     */
    public void AddSosEx(int num, int[] n, int[] abeg, int[] aidx, double[] aw) throws Exception {
        if (n.length < num) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'n' in function 'AddSosEx'");
        }
        if (abeg.length < num + 1) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'abegin' in function 'AddSosEx'");
        }
        int res;
        if ((res = SlmNative.SlmAddSosEx(MPtr, num, n, abeg, aidx, aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void DelSos(int n) throws Exception {
        int res;
        if( ( res = SlmNative.SlmDelSos(MPtr, n) ) != SlmReturn.SlmRetOk.get() ){
            throw new SlmException(res);
        }
    }

    public void DelSosI(int n) throws Exception {
        int res;
        if( ( res = SlmNative.SlmDelSosI(MPtr, n) ) != SlmReturn.SlmRetOk.get() ){
            throw new SlmException(res);
        }
    }

    /**
     * idx must hold at least num set indices.
     */
    public void DelSosIdx(int num, int[] idx) throws Exception {
        if (idx.length < num) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'DelSosIdx'");
        }
        int res;
        if ((res = SlmNative.SlmDelSosIdx(MPtr, num, idx)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void DelSosFromTo(int beg, int end) throws Exception {
        int res;
        if( ( res = SlmNative.SlmDelSosFromTo(MPtr, beg, end) ) != SlmReturn.SlmRetOk.get() ){
            throw new SlmException(res);
        }
    }


    public int GetSos() throws Exception {
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetSos(MPtr, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }

    /**
     * aidxj and wvalj must each hold at least n entries.
     */
    public void SetSosI(int i, int n, int nbeg, int[] aidxj, double[] wvalj) throws Exception
    {
        if (aidxj.length < n)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'aidxj' in function 'SetSosI'");
        }
        if (wvalj.length < n)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'wvalj' in function 'SetSosI'");
        }
        int res;
        if ((res = SlmNative.SlmSetSosI(MPtr,i,n,nbeg,aidxj,wvalj)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    /**
     * Only idx and n are length-checked here, both against num.
     */
    public void SetSosIdx(int num, int[] idx, int[] n, int[] abeg, int[] aidx, double[] aw) throws Exception
    {
        if (idx.length < num)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'SetSosIdx'");
        }
        if (n.length < num)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'n' in function 'SetSosIdx'");
        }
        int res;
        if ((res = SlmNative.SlmSetSosIdx(MPtr,num,idx,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SetSosFromTo(int beg, int end, int[] n, int[] abeg, int[] aidx, double[] aw) throws Exception
    {
        if (n.length < end - beg)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'n' in function 'SetSosFromTo'");
        }
        // Like AddSosEx, the begin array needs one extra entry. beg = 4, end = 6 covers two sets,
        // so n needs 2 entries and abeg needs 3.
        if (abeg.length < end - beg + 1)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'abegin' in function 'SetSosFromTo'");
        }
        int res;
        if ((res = SlmNative.SlmSetSosFromTo(MPtr,beg,end,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }


    public void GetSosI(int i, IntBuffer n, IntBuffer abeg, IntBuffer aidx, DoubleBuffer aw) throws Exception {

        // The nonzero count of set i is read before the native call; aidx and aw are checked
        // against it because they take one entry per nonzero.
        int nbNZ = GetNzSosI(i);

        if(aidx.capacity() < nbNZ) {
            aidx.put(IntBuffer.allocate(nbNZ));
        }
        if(aw.capacity() < nbNZ) {
            aw.put(DoubleBuffer.allocate(nbNZ));
        }

        int res;
        if ((res = SlmNative.SlmGetSosI(MPtr,i,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    /**
     * idx must hold at least num set indices.
     */
    public void GetSosIdx(int num, int[] idx, IntBuffer n, IntBuffer abeg, IntBuffer aidx, DoubleBuffer aw) throws Exception {

        if (idx.length < num) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'GetSosIdx'");
        }

        if (n.capacity() < num) {
            n.put(IntBuffer.allocate(num));
        }

        // The nonzero total over the sets listed in idx decides what aidx and aw must hold. n is
        // checked against num because it takes one count per listed set.
        int nbNZ = GetNzSosIdx(num, idx);
        if(aidx.capacity() < nbNZ) {
            aidx.put(IntBuffer.allocate(nbNZ));
        }
        if(aw.capacity() < nbNZ) {
            aw.put(DoubleBuffer.allocate(nbNZ));
        }

        int res;
        if ((res = SlmNative.SlmGetSosIdx(MPtr,num,idx,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void GetSosFromTo(int beg, int end, IntBuffer n, IntBuffer abeg, IntBuffer aidx, DoubleBuffer aw) throws Exception
    {
        // A range from beg to end covers end - beg sets, so n needs that many entries and abeg one
        // more.
        if (n.capacity() < end - beg) {
            n.put(IntBuffer.allocate(end-beg));
        }
        if (abeg.capacity() < end - beg + 1) {
            abeg.put(IntBuffer.allocate(end-beg+1));
        }

        int nbNZ = GetNzSosFromTo(beg,end);
        if(aidx.capacity() < nbNZ) {
            aidx.put(IntBuffer.allocate(nbNZ));
        }
        if(aw.capacity() < nbNZ) {
            aw.put(DoubleBuffer.allocate(nbNZ));
        }

        int res;
        if ((res = SlmNative.SlmGetSosFromTo(MPtr,beg,end,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }


    public int GetNzSos() throws Exception {
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetNzSos(MPtr, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }


    public int GetNzSosI(int i) throws Exception {
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetNzSosI(MPtr, i, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }


    /**
     * idx must hold at least num entries; the result is a single total for the listed sets.
     */
    public int GetNzSosIdx(int num, int[] idx) throws Exception {
        if ((idx.length < num)) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'GetNzSosIdx'");
        }
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if ((res = SlmNative.SlmGetNzSosIdx(MPtr, num, idx, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }

    /**
     * Total nonzeros over the exclusive range from beg to end.
     */
    public int GetNzSosFromTo(int beg, int end) throws Exception {
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetNzSosFromTo(MPtr, beg, end, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }

	/* ------------------------------------------------------------------ *
	 	 Solution of system of linear equations with current basis
	 * ------------------------------------------------------------------ */

    public void InitBasisSolves() throws Exception {
        int res;
        if((res = SlmNative.SlmInitBasisSolves(MPtr)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    /**
     * The basis head has one entry per constraint, so its size comes from GetCons().
     */
    public int[] GetBasisHead() throws Exception {
        int size = GetCons();
        int[] head = new int[size];
        IntBuffer buff = GetIntBuffer(size);
        int res;
        if((res = SlmNative.SlmGetBasisHead(MPtr, buff)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        for (int i = 0; i < size; i++) {
            head[i] = buff.get(i);
        }
        PutIntBuffer(buff);
        return head;
    }

    public double GetBasisCond() throws Exception {
        int res;
        DoubleBuffer buff = GetDbBuffer(1);
        if((res = SlmNative.SlmGetBasisCond(MPtr, buff)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        double value = buff.get(0);
        PutDbBuffer(buff);
        return value;
    }

    /**
     * IDX and VAL must have capacity for at least GetCons() entries. Capacity is compared, not the
     * remaining space, so a buffer's position is not taken into account.
     */
    public void SolveBtran(IntBuffer NZ, IntBuffer IDX, DoubleBuffer VAL) throws Exception {
        int size = GetCons();
        if(IDX.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'SolveBtran'");
        }
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveBtran'");
        }
        int res;
        if((res = SlmNative.SlmSolveBtran(MPtr, NZ, IDX, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }

    }

    /**
     * Same capacity rule as SolveBtran: IDX and VAL need at least GetCons() entries.
     */
    public void SolveFtran(IntBuffer NZ,IntBuffer IDX, DoubleBuffer VAL) throws Exception {
        int size = GetCons();
        if(IDX.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'SolveFtran'");
        }
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveFtran'");
        }
        int res;
        if((res = SlmNative.SlmSolveFtran(MPtr, NZ, IDX, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    /**
     * The dense form uses VAL alone, which needs capacity for GetCons() values.
     */
    public void SolveBtranDense(DoubleBuffer VAL) throws Exception {
        int size = GetCons();
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveBtranDense'");
        }
        int res;
        if((res = SlmNative.SlmSolveBtranDense(MPtr, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    /**
     * Same rule as SolveBtranDense: VAL needs capacity for GetCons() values.
     */
    public void SolveFtranDense(DoubleBuffer VAL) throws Exception {
        int size = GetCons();
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveFtranDense'");
        }
        int res;
        if((res = SlmNative.SlmSolveFtranDense(MPtr, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }


    }

    // Constraint-keyed attributes are sized by the number of constraints, all others by the number of variables
    public void SetAttributeInt(SlmAttributeInt sattr, int[] buf) throws Exception {
        int v = sattr.get();
        int len;
        if(sattr != SlmAttributeInt.SlmAttrIntBndKeyCons && sattr != SlmAttributeInt.SlmAttrIntSolStaKeyCons){
            len = GetVars();
        } else {
            len = GetCons();
        }
        // buf is passed whole, so only its minimum length is enforced.
        if(buf.length < len) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeInt'");
        }

        int res;
        if((res = SlmNative.SlmSetAttributeInt(MPtr, v, buf)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SetAttributeIntI(SlmAttributeInt sattr, int i, int val) throws Exception {
        int v = sattr.get();
        int res;
        if((res = SlmNative.SlmSetAttributeIntI(MPtr, v, i, val)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    /**
     * idx and val must each hold at least n entries; value k is written at the index in idx[k] for
     * attribute sattr.
     */
    public void SetAttributeIntIdx(SlmAttributeInt sattr, int n, int[] idx, int[] val) throws Exception {
        int v = sattr.get();
        if(idx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetAttributeIntIdx'");
        }
        if(val.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeIntIdx'");
        }
        int res;
        if((res = SlmNative.SlmSetAttributeIntIdx(MPtr, v, n, idx, val)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }
};
