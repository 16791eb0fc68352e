/*
 * Stand-in for the native LP solver library "sulum43" (libsulum43.so), written for this project.
 *
 * It is not that solver. Slm.SlmNative binds every one of its native methods through JNA when the
 * class loads, so this library exports all of them. Real behaviour is given to the functions that
 * com.lanvorio.quasar.optimizer.SulumLPSolver reaches: environment and model handles, rows and
 * columns with bound keys and bounds, coefficients, objective and sense, integer parameters,
 * optimize, solution status, objective value, primal values and row duals, revert, and the problem
 * as LP text. The LP itself is solved by GLPK's simplex method. Every other entry, the licence
 * entries included, answers SlmRetUnSupport.
 *
 * The model is kept here; each optimize builds a GLPK problem from it inside the one call, warm
 * started from the basis of the previous optimize, and frees it again, so no GLPK memory outlives
 * a call (GLPK keeps its memory per thread, and a model may be used from several threads in turn).
 * Row duals are GLPK's: the change of the objective per unit increase of the row's bound.
 *
 * Build (the Maven build runs this):  gcc -shared -fPIC -O2 stubs/libsulum43.c -lglpk -o target/native/libsulum43.so
 */
#include <glpk.h>
#include <limits.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <wchar.h>

/* SlmReturn */
#define RET_OK 0
#define RET_NO_SOL 1
#define RET_SPACE 2
#define RET_NUMERICAL 4
#define RET_OPEN_FILE 9
#define RET_WRITE_LP 14
#define RET_INDEX_LARGE 20
#define RET_INDEX_SMALL 21
#define RET_NULL_PTR 26
#define RET_NAN 27
#define RET_SIM_ITER_LIMIT 35
#define RET_UNSUPPORT 39
#define RET_BOUND_ERROR 43
/* SlmBoundKey */
enum { BND_FR, BND_LO, BND_UP, BND_FX, BND_RA };
/* SlmSolStatus */
enum { STAT_UNK, STAT_OPT, STAT_PRIM_FEAS, STAT_DUAL_FEAS, STAT_PRIM_INF, STAT_DUAL_INF };
/* SlmParamInt, SlmObjSense, SlmInfoDb */
#define PRM_OBJ_SENSE 20
#define PRM_SIM_MAX_ITER 29
#define PRM_END 128
#define OBJ_SENSE_MAX 1
#define INFO_DB_PRIM_OBJ 8
/* Bounds at or beyond this magnitude are infinite (SlmNative.SlmInfinity). */
#define SLM_INF 1e30

typedef struct { int tag; } env_t;

typedef struct {
    int key;
    double lo, up;
    char *name;
    int stat;     /* GLPK basis status from the last optimize, 0 if none */
} bound_t;

typedef struct { int len, cap; int *col; double *val; } row_t;

typedef struct {
    char *name;
    int params[PRM_END];
    int nv, nc, capv, capc;
    bound_t *var, *con;
    double *obj;
    row_t *row;
    /* last solution */
    int status, solv, solc;
    double objval, *prim, *dual;
} model_t;

static int check_index(int idx, int n)
{
    return idx < 0 ? RET_INDEX_SMALL : idx >= n ? RET_INDEX_LARGE : RET_OK;
}

/* Wide (UTF-32) name to a GLPK name: at most 255 bytes, printable ASCII, others become '_'. */
static char *narrow(const wchar_t *w)
{
    size_t n = wcslen(w), k;
    if (n > 255) n = 255;
    char *s = malloc(n + 1);
    if (!s) return NULL;
    for (k = 0; k < n; k++) s[k] = (w[k] > 32 && w[k] < 127) ? (char) w[k] : '_';
    s[n] = '\0';
    return s;
}

static int set_name(char **slot, const wchar_t *w)
{
    if (!w) return RET_NULL_PTR;
    char *s = narrow(w);
    if (!s) return RET_SPACE;
    free(*slot);
    *slot = s;
    return RET_OK;
}

/* The GLPK bound type of a key with its raw bounds: only the sides the key names and that are finite count. */
static int glp_bounds(const bound_t *b, double *lo, double *up)
{
    int haslo = (b->key == BND_LO || b->key == BND_FX || b->key == BND_RA) && b->lo > -SLM_INF;
    int hasup = (b->key == BND_UP || b->key == BND_FX || b->key == BND_RA) && b->up < SLM_INF;
    *lo = haslo ? b->lo : 0;
    *up = hasup ? b->up : 0;
    if (b->key == BND_FX && (haslo || hasup)) {
        *lo = *up = haslo ? b->lo : b->up;
        return GLP_FX;
    }
    if (haslo && hasup) return *lo == *up ? GLP_FX : GLP_DB;
    return haslo ? GLP_LO : hasup ? GLP_UP : GLP_FR;
}

/* Builds a GLPK problem from the model; the caller deletes it within the same call. */
static glp_prob *build(model_t *m, int names)
{
    int i, j;
    double lo, up;
    glp_term_out(GLP_OFF);
    glp_prob *lp = glp_create_prob();
    glp_set_obj_dir(lp, m->params[PRM_OBJ_SENSE] == OBJ_SENSE_MAX ? GLP_MAX : GLP_MIN);
    if (names && m->name) glp_set_prob_name(lp, m->name);
    if (m->nc > 0) glp_add_rows(lp, m->nc);
    if (m->nv > 0) glp_add_cols(lp, m->nv);
    for (j = 0; j < m->nv; j++) {
        int type = glp_bounds(&m->var[j], &lo, &up);
        glp_set_col_bnds(lp, j + 1, type, lo, up);
        glp_set_obj_coef(lp, j + 1, m->obj[j]);
        if (names && m->var[j].name && *m->var[j].name) glp_set_col_name(lp, j + 1, m->var[j].name);
    }
    for (i = 0; i < m->nc; i++) {
        row_t *r = &m->row[i];
        int type = glp_bounds(&m->con[i], &lo, &up);
        glp_set_row_bnds(lp, i + 1, type, lo, up);
        if (names && m->con[i].name && *m->con[i].name) glp_set_row_name(lp, i + 1, m->con[i].name);
        /* GLPK's arrays are 1-based: pass them one element early. */
        if (r->len > 0) glp_set_mat_row(lp, i + 1, r->len, r->col - 1, r->val - 1);
    }
    return lp;
}

/* ---------------------------------------------------------------- environment and model */

int SlmMakeEnv(void **env)
{
    if (!env) return RET_NULL_PTR;
    *env = calloc(1, sizeof(env_t));
    return *env ? RET_OK : RET_SPACE;
}

int SlmFreeEnv(void **env)
{
    if (!env) return RET_NULL_PTR;
    free(*env);
    *env = NULL;
    return RET_OK;
}

int SlmMakeModel(void *env, void **model)
{
    if (!env || !model) return RET_NULL_PTR;
    model_t *m = calloc(1, sizeof(model_t));
    if (!m) return RET_SPACE;
    m->params[PRM_SIM_MAX_ITER] = INT_MAX;
    *model = m;
    return RET_OK;
}

int SlmFreeModel(void *env, void **model)
{
    int k;
    if (!model) return RET_NULL_PTR;
    model_t *m = *model;
    if (m) {
        for (k = 0; k < m->nv; k++) free(m->var[k].name);
        for (k = 0; k < m->nc; k++) {
            free(m->con[k].name);
            free(m->row[k].col);
            free(m->row[k].val);
        }
        free(m->var); free(m->con); free(m->obj); free(m->row);
        free(m->prim); free(m->dual); free(m->name);
        free(m);
    }
    *model = NULL;
    return RET_OK;
}

int SlmSetNameProbW(model_t *m, const wchar_t *name)
{
    if (!m) return RET_NULL_PTR;
    return set_name(&m->name, name);
}

int SlmSetIntParam(model_t *m, int param, int value)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(param, PRM_END);
    if (rc == RET_OK) m->params[param] = value;
    return rc;
}

/* ---------------------------------------------------------------- rows and columns */

int SlmGetVars(model_t *m, int *n)
{
    if (!m || !n) return RET_NULL_PTR;
    *n = m->nv;
    return RET_OK;
}

int SlmGetCons(model_t *m, int *n)
{
    if (!m || !n) return RET_NULL_PTR;
    *n = m->nc;
    return RET_OK;
}

/* New columns are x >= 0 with objective 0; new rows are free and empty. */
int SlmAddEmptyVars(model_t *m, int add)
{
    if (!m) return RET_NULL_PTR;
    if (add < 0) return RET_INDEX_SMALL;
    if (m->nv + add > m->capv) {
        int cap = 2 * (m->nv + add);
        bound_t *v = realloc(m->var, cap * sizeof *v);
        if (v) m->var = v;
        double *o = realloc(m->obj, cap * sizeof *o);
        if (o) m->obj = o;
        if (!v || !o) return RET_SPACE;
        m->capv = cap;
    }
    for (; add > 0; add--, m->nv++) {
        m->var[m->nv] = (bound_t) { BND_LO, 0, INFINITY, NULL, 0 };
        m->obj[m->nv] = 0;
    }
    return RET_OK;
}

int SlmAddEmptyCons(model_t *m, int add)
{
    if (!m) return RET_NULL_PTR;
    if (add < 0) return RET_INDEX_SMALL;
    if (m->nc + add > m->capc) {
        int cap = 2 * (m->nc + add);
        bound_t *c = realloc(m->con, cap * sizeof *c);
        if (c) m->con = c;
        row_t *r = realloc(m->row, cap * sizeof *r);
        if (r) m->row = r;
        if (!c || !r) return RET_SPACE;
        m->capc = cap;
    }
    for (; add > 0; add--, m->nc++) {
        m->con[m->nc] = (bound_t) { BND_FR, -INFINITY, INFINITY, NULL, 0 };
        m->row[m->nc] = (row_t) { 0, 0, NULL, NULL };
    }
    return RET_OK;
}

static int set_key(model_t *m, bound_t *b, int n, int idx, int key)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(idx, n);
    if (rc != RET_OK) return rc;
    if (key < BND_FR || key > BND_RA) return RET_BOUND_ERROR;
    b[idx].key = key;
    return RET_OK;
}

static int set_bound(model_t *m, bound_t *b, int n, int idx, double value, int upper)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(idx, n);
    if (rc != RET_OK) return rc;
    if (isnan(value)) return RET_NAN;
    if (upper) b[idx].up = value; else b[idx].lo = value;
    return RET_OK;
}

static int get_bound(model_t *m, bound_t *b, int n, int idx, double *value, int upper)
{
    if (!m || !value) return RET_NULL_PTR;
    int rc = check_index(idx, n);
    if (rc == RET_OK) *value = upper ? b[idx].up : b[idx].lo;
    return rc;
}

int SlmSetKeyVarsI(model_t *m, int idx, int key) { return set_key(m, m ? m->var : NULL, m ? m->nv : 0, idx, key); }
int SlmSetKeyConsI(model_t *m, int idx, int key) { return set_key(m, m ? m->con : NULL, m ? m->nc : 0, idx, key); }
int SlmSetLoVarsI(model_t *m, int idx, double v) { return set_bound(m, m ? m->var : NULL, m ? m->nv : 0, idx, v, 0); }
int SlmSetUpVarsI(model_t *m, int idx, double v) { return set_bound(m, m ? m->var : NULL, m ? m->nv : 0, idx, v, 1); }
int SlmSetLoConsI(model_t *m, int idx, double v) { return set_bound(m, m ? m->con : NULL, m ? m->nc : 0, idx, v, 0); }
int SlmSetUpConsI(model_t *m, int idx, double v) { return set_bound(m, m ? m->con : NULL, m ? m->nc : 0, idx, v, 1); }
int SlmGetLoConsI(model_t *m, int idx, double *v) { return get_bound(m, m ? m->con : NULL, m ? m->nc : 0, idx, v, 0); }
int SlmGetUpConsI(model_t *m, int idx, double *v) { return get_bound(m, m ? m->con : NULL, m ? m->nc : 0, idx, v, 1); }

int SlmSetNameVarsIW(model_t *m, int idx, const wchar_t *name)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(idx, m->nv);
    return rc != RET_OK ? rc : set_name(&m->var[idx].name, name);
}

int SlmSetNameConsIW(model_t *m, int idx, const wchar_t *name)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(idx, m->nc);
    return rc != RET_OK ? rc : set_name(&m->con[idx].name, name);
}

int SlmSetObjVarsI(model_t *m, int idx, double value)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(idx, m->nv);
    if (rc != RET_OK) return rc;
    if (isnan(value)) return RET_NAN;
    m->obj[idx] = value;
    return RET_OK;
}

/* Sets one coefficient; 0 removes it from the row. */
int SlmSetAIJ(model_t *m, int i, int j, double value)
{
    if (!m) return RET_NULL_PTR;
    int rc = check_index(i, m->nc);
    if (rc == RET_OK) rc = check_index(j, m->nv);
    if (rc != RET_OK) return rc;
    if (isnan(value)) return RET_NAN;
    row_t *r = &m->row[i];
    int k;
    for (k = 0; k < r->len && r->col[k] != j + 1; k++)
        ;
    if (k < r->len) {
        if (value != 0) {
            r->val[k] = value;
        } else {
            r->len--;
            r->col[k] = r->col[r->len];
            r->val[k] = r->val[r->len];
        }
        return RET_OK;
    }
    if (value == 0) return RET_OK;
    if (r->len == r->cap) {
        int cap = r->cap ? 2 * r->cap : 4;
        int *c = realloc(r->col, cap * sizeof *c);
        if (c) r->col = c;
        double *v = realloc(r->val, cap * sizeof *v);
        if (v) r->val = v;
        if (!c || !v) return RET_SPACE;
        r->cap = cap;
    }
    r->col[r->len] = j + 1;
    r->val[r->len++] = value;
    return RET_OK;
}

/* ---------------------------------------------------------------- optimize and solution */

int SlmOptimize(model_t *m)
{
    int i, j, rc = RET_OK;
    if (!m) return RET_NULL_PTR;
    double *prim = realloc(m->prim, (m->nv + 1) * sizeof *prim);
    if (prim) m->prim = prim;
    double *dual = realloc(m->dual, (m->nc + 1) * sizeof *dual);
    if (dual) m->dual = dual;
    if (!prim || !dual) return RET_SPACE;

    glp_prob *lp = build(m, 0);
    /* Warm start from the last basis; rows and columns added since start basic and non-basic. */
    for (i = 0; i < m->nc; i++) glp_set_row_stat(lp, i + 1, m->con[i].stat ? m->con[i].stat : GLP_BS);
    for (j = 0; j < m->nv; j++) glp_set_col_stat(lp, j + 1, m->var[j].stat ? m->var[j].stat : GLP_NL);

    glp_smcp parm;
    glp_init_smcp(&parm);
    parm.msg_lev = GLP_MSG_OFF;
    parm.meth = GLP_DUALP;
    parm.presolve = GLP_OFF;
    parm.it_lim = m->params[PRM_SIM_MAX_ITER] > 0 ? m->params[PRM_SIM_MAX_ITER] : INT_MAX;
    int r = glp_simplex(lp, &parm);
    if (r == GLP_EBADB || r == GLP_ESING || r == GLP_ECOND) {
        glp_adv_basis(lp, 0);
        r = glp_simplex(lp, &parm);
    }
    if (r == GLP_EBADB || r == GLP_ESING || r == GLP_ECOND) {
        glp_std_basis(lp);
        r = glp_simplex(lp, &parm);
    }

    if (r == 0 || r == GLP_EITLIM) {
        switch (glp_get_status(lp)) {
            case GLP_OPT: m->status = STAT_OPT; break;
            case GLP_NOFEAS: m->status = STAT_PRIM_INF; break;
            case GLP_UNBND: m->status = STAT_DUAL_INF; break;
            case GLP_FEAS: m->status = STAT_PRIM_FEAS; break;
            default:
                m->status = glp_get_dual_stat(lp) == GLP_NOFEAS ? STAT_DUAL_INF
                        : glp_get_prim_stat(lp) == GLP_NOFEAS ? STAT_PRIM_INF
                        : glp_get_dual_stat(lp) == GLP_FEAS ? STAT_DUAL_FEAS : STAT_UNK;
        }
        if (r == GLP_EITLIM) rc = RET_SIM_ITER_LIMIT;
    } else if (r == GLP_EBOUND) {      /* a ranged side with lower above upper: nothing is feasible */
        m->status = STAT_PRIM_INF;
    } else {
        m->status = STAT_UNK;
        rc = RET_NUMERICAL;
    }
    m->objval = glp_get_obj_val(lp);
    for (j = 0; j < m->nv; j++) {
        m->prim[j] = glp_get_col_prim(lp, j + 1);
        m->var[j].stat = glp_get_col_stat(lp, j + 1);
    }
    for (i = 0; i < m->nc; i++) {
        m->dual[i] = glp_get_row_dual(lp, i + 1);
        m->con[i].stat = glp_get_row_stat(lp, i + 1);
    }
    m->solv = m->nv;
    m->solc = m->nc;
    glp_delete_prob(lp);
    return rc;
}

/* Drops the solution and the basis: the next optimize starts afresh. */
int SlmRevertSol(model_t *m)
{
    int k;
    if (!m) return RET_NULL_PTR;
    for (k = 0; k < m->nv; k++) m->var[k].stat = 0;
    for (k = 0; k < m->nc; k++) m->con[k].stat = 0;
    m->status = STAT_UNK;
    m->solv = m->solc = 0;
    return RET_OK;
}

int SlmGetSolStatus(model_t *m, int *status)
{
    if (!m || !status) return RET_NULL_PTR;
    *status = m->status;
    return RET_OK;
}

int SlmGetDbInfo(model_t *m, int info, double *value)
{
    if (!m || !value) return RET_NULL_PTR;
    if (info != INFO_DB_PRIM_OBJ) return RET_UNSUPPORT;
    if (m->solv == 0 && m->solc == 0 && m->status == STAT_UNK) return RET_NO_SOL;
    *value = m->objval;
    return RET_OK;
}

int SlmGetSolPrimVarsI(model_t *m, int idx, double *value)
{
    if (!m || !value) return RET_NULL_PTR;
    int rc = check_index(idx, m->nv);
    if (rc != RET_OK) return rc;
    if (idx >= m->solv) return RET_NO_SOL;
    *value = m->prim[idx];
    return RET_OK;
}

int SlmGetSolDualConsI(model_t *m, int idx, double *value)
{
    if (!m || !value) return RET_NULL_PTR;
    int rc = check_index(idx, m->nc);
    if (rc != RET_OK) return rc;
    if (idx >= m->solc) return RET_NO_SOL;
    *value = m->dual[idx];
    return RET_OK;
}

/* ---------------------------------------------------------------- problem as LP text */

/* Writes the model in CPLEX LP format through GLPK into a temporary file and reads it back.
 * Only this one text form exists here, so the three format codes are not read. */
static int lp_text(model_t *m, char **text, long *len)
{
    if (!m) return RET_NULL_PTR;
    const char *dir = getenv("TMPDIR");
    char path[4096];
    snprintf(path, sizeof path, "%s/slm-lp-XXXXXX", dir && *dir ? dir : "/tmp");
    int fd = mkstemp(path);
    if (fd < 0) return RET_OPEN_FILE;
    close(fd);
    glp_prob *lp = build(m, 1);
    int bad = glp_write_lp(lp, NULL, path);
    glp_delete_prob(lp);
    FILE *f = bad ? NULL : fopen(path, "rb");
    if (!f) {
        unlink(path);
        return RET_WRITE_LP;
    }
    fseek(f, 0, SEEK_END);
    *len = ftell(f);
    rewind(f);
    *text = malloc(*len + 1);
    if (*text) *len = (long) fread(*text, 1, *len, f);
    fclose(f);
    unlink(path);
    return *text ? RET_OK : RET_SPACE;
}

int SlmGetWriteStringProblemLengthW(model_t *m, int64_t *size, int flag, int format, int compress)
{
    char *text;
    long len;
    if (!size) return RET_NULL_PTR;
    int rc = lp_text(m, &text, &len);
    if (rc == RET_OK) {
        *size = len;
        free(text);
    }
    return rc;
}

/* The Java side passes a CharBuffer: 16-bit units, one per (ASCII) character, then a 0. */
int SlmWriteStringProblemW(model_t *m, uint16_t *out, int flag, int format, int compress)
{
    char *text;
    long len, k;
    if (!out) return RET_NULL_PTR;
    int rc = lp_text(m, &text, &len);
    if (rc != RET_OK) return rc;
    for (k = 0; k < len; k++) out[k] = (unsigned char) text[k];
    out[len] = 0;
    free(text);
    return RET_OK;
}

/* ---------------------------------------------------------------- not supported */

#define UNSUPPORTED(name) int name() { return RET_UNSUPPORT; }
UNSUPPORTED(SlmGetSulumVersion)
UNSUPPORTED(SlmGetSulumBuildDate)
UNSUPPORTED(SlmPutLicenseString)
UNSUPPORTED(SlmPutLicenseStringForce)
UNSUPPORTED(SlmPutLicenseFile)
UNSUPPORTED(SlmGetLicenseDaysToExpire)
UNSUPPORTED(SlmSetLoggingCallback)
UNSUPPORTED(SlmCallbackGetEnv)
UNSUPPORTED(SlmCallbackGetIntInfo)
UNSUPPORTED(SlmCallbackGetDbInfo)
UNSUPPORTED(SlmCallbackGetSolPool)
UNSUPPORTED(SlmCallbackSetIntParam)
UNSUPPORTED(SlmCallbackSetDbParam)
UNSUPPORTED(SlmCallbackAppendSolPool)
UNSUPPORTED(SlmCallbackGetSolNodeLp)
UNSUPPORTED(SlmCallbackGetSolRootLp)
UNSUPPORTED(SlmCallbackGetGlobalBoundsCons)
UNSUPPORTED(SlmCallbackGetLocalBoundsCons)
UNSUPPORTED(SlmCallbackGetGlobalBoundsVars)
UNSUPPORTED(SlmCallbackGetLocalBoundsVars)
UNSUPPORTED(SlmCallbackSetGlobalBoundsConsI)
UNSUPPORTED(SlmCallbackSetLocalBoundsConsI)
UNSUPPORTED(SlmCallbackSetGlobalBoundsVarsI)
UNSUPPORTED(SlmCallbackSetLocalBoundsVarsI)
UNSUPPORTED(SlmCallbackGetNodeLp)
UNSUPPORTED(SlmCallbackGetRootLp)
UNSUPPORTED(SlmCallbackPruneNode)
UNSUPPORTED(SlmCallbackAddCut)
UNSUPPORTED(SlmCallbackGetNumLpCuts)
UNSUPPORTED(SlmCallbackGetNumPoolCuts)
UNSUPPORTED(SlmCallbackGetCut)
UNSUPPORTED(SlmCallbackSetSolNodeLp)
UNSUPPORTED(SlmCallbackGetSolPoolSize)
UNSUPPORTED(SlmCallbackGetSolPoolObj)
UNSUPPORTED(SlmCallbackGetNodeLpPermCons)
UNSUPPORTED(SlmCallbackGetNodeLpPermVars)
UNSUPPORTED(SlmCallbackGetCons)
UNSUPPORTED(SlmCallbackGetVars)
UNSUPPORTED(SlmCallbackGetBranchList)
UNSUPPORTED(SlmCallbackSetBranchVar)
UNSUPPORTED(SlmGetNumCores)
UNSUPPORTED(SlmPrintClientHostId)
UNSUPPORTED(SlmClear)
UNSUPPORTED(SlmClone)
UNSUPPORTED(SlmGetIsPresolve)
UNSUPPORTED(SlmPresolve)
UNSUPPORTED(SlmPostsolve)
UNSUPPORTED(SlmRounding)
UNSUPPORTED(SlmStartTightMode)
UNSUPPORTED(SlmStopTightMode)
UNSUPPORTED(SlmProbing)
UNSUPPORTED(SlmTightDomainConsI)
UNSUPPORTED(SlmTightDomainVarsI)
UNSUPPORTED(SlmTightSetKeyConsI)
UNSUPPORTED(SlmTightSetLoConsI)
UNSUPPORTED(SlmTightSetUpConsI)
UNSUPPORTED(SlmTightSetTypeVarsI)
UNSUPPORTED(SlmTightSetKeyVarsI)
UNSUPPORTED(SlmTightSetLoVarsI)
UNSUPPORTED(SlmTightSetUpVarsI)
UNSUPPORTED(SlmTightDomain)
UNSUPPORTED(SlmSwap)
UNSUPPORTED(SlmCheckLicense)
UNSUPPORTED(SlmPrintLicenseInfo)
UNSUPPORTED(SlmHintMaxCons)
UNSUPPORTED(SlmHintMaxVars)
UNSUPPORTED(SlmAddCon)
UNSUPPORTED(SlmAddConsEx)
UNSUPPORTED(SlmAddConsEx64)
UNSUPPORTED(SlmAddVar)
UNSUPPORTED(SlmAddVarsEx)
UNSUPPORTED(SlmAddVarsEx64)
UNSUPPORTED(SlmDelCons)
UNSUPPORTED(SlmDelVars)
UNSUPPORTED(SlmDelConsI)
UNSUPPORTED(SlmDelVarsI)
UNSUPPORTED(SlmDelConsIdx)
UNSUPPORTED(SlmDelVarsIdx)
UNSUPPORTED(SlmDelVarsFromTo)
UNSUPPORTED(SlmDelConsFromTo)
UNSUPPORTED(SlmGetObjFix)
UNSUPPORTED(SlmGetObjVars)
UNSUPPORTED(SlmGetObjVarsI)
UNSUPPORTED(SlmGetObjVarsIdx)
UNSUPPORTED(SlmGetObjVarsFromTo)
UNSUPPORTED(SlmGetKeyCons)
UNSUPPORTED(SlmGetKeyConsI)
UNSUPPORTED(SlmGetKeyConsIdx)
UNSUPPORTED(SlmGetKeyConsFromTo)
UNSUPPORTED(SlmGetKeyVars)
UNSUPPORTED(SlmGetKeyVarsI)
UNSUPPORTED(SlmGetKeyVarsIdx)
UNSUPPORTED(SlmGetKeyVarsFromTo)
UNSUPPORTED(SlmGetLoCons)
UNSUPPORTED(SlmGetLoConsIdx)
UNSUPPORTED(SlmGetLoConsFromTo)
UNSUPPORTED(SlmGetLoVars)
UNSUPPORTED(SlmGetLoVarsI)
UNSUPPORTED(SlmGetLoVarsIdx)
UNSUPPORTED(SlmGetLoVarsFromTo)
UNSUPPORTED(SlmGetUpCons)
UNSUPPORTED(SlmGetUpConsIdx)
UNSUPPORTED(SlmGetUpConsFromTo)
UNSUPPORTED(SlmGetUpVars)
UNSUPPORTED(SlmGetUpVarsI)
UNSUPPORTED(SlmGetUpVarsIdx)
UNSUPPORTED(SlmGetUpVarsFromTo)
UNSUPPORTED(SlmGetANz)
UNSUPPORTED(SlmGetANz64)
UNSUPPORTED(SlmGetANzConsI)
UNSUPPORTED(SlmGetANzConsIdx)
UNSUPPORTED(SlmGetANzConsIdx64)
UNSUPPORTED(SlmGetANzConsFromTo)
UNSUPPORTED(SlmGetANzConsFromTo64)
UNSUPPORTED(SlmGetANzVarsI)
UNSUPPORTED(SlmGetANzVarsIdx)
UNSUPPORTED(SlmGetANzVarsIdx64)
UNSUPPORTED(SlmGetANzVarsFromTo)
UNSUPPORTED(SlmGetANzVarsFromTo64)
UNSUPPORTED(SlmGetAIJ)
UNSUPPORTED(SlmGetAConsI)
UNSUPPORTED(SlmGetAVarsI)
UNSUPPORTED(SlmGetAConsIdx)
UNSUPPORTED(SlmGetAConsIdx64)
UNSUPPORTED(SlmGetAVarsIdx)
UNSUPPORTED(SlmGetAVarsIdx64)
UNSUPPORTED(SlmGetAConsFromTo)
UNSUPPORTED(SlmGetAConsFromTo64)
UNSUPPORTED(SlmGetAVarsFromTo)
UNSUPPORTED(SlmGetAVarsFromTo64)
UNSUPPORTED(SlmSetObjFix)
UNSUPPORTED(SlmSetObjVars)
UNSUPPORTED(SlmSetObjVarsIdx)
UNSUPPORTED(SlmSetObjVarsFromTo)
UNSUPPORTED(SlmSetKeyCons)
UNSUPPORTED(SlmSetKeyConsIdx)
UNSUPPORTED(SlmSetKeyConsFromTo)
UNSUPPORTED(SlmSetKeyVars)
UNSUPPORTED(SlmSetKeyVarsIdx)
UNSUPPORTED(SlmSetKeyVarsFromTo)
UNSUPPORTED(SlmSetLoCons)
UNSUPPORTED(SlmSetLoConsIdx)
UNSUPPORTED(SlmSetLoConsFromTo)
UNSUPPORTED(SlmSetLoVars)
UNSUPPORTED(SlmSetLoVarsIdx)
UNSUPPORTED(SlmSetLoVarsFromTo)
UNSUPPORTED(SlmSetUpCons)
UNSUPPORTED(SlmSetUpConsIdx)
UNSUPPORTED(SlmSetUpConsFromTo)
UNSUPPORTED(SlmSetUpVars)
UNSUPPORTED(SlmSetUpVarsIdx)
UNSUPPORTED(SlmSetUpVarsFromTo)
UNSUPPORTED(SlmHintAMaxNz)
UNSUPPORTED(SlmHintAMaxNz64)
UNSUPPORTED(SlmSetAIJList)
UNSUPPORTED(SlmSetAConsI)
UNSUPPORTED(SlmSetAVarsI)
UNSUPPORTED(SlmSetAConsIdx)
UNSUPPORTED(SlmSetAConsIdx64)
UNSUPPORTED(SlmSetAVarsIdx)
UNSUPPORTED(SlmSetAVarsIdx64)
UNSUPPORTED(SlmSetAConsFromTo)
UNSUPPORTED(SlmSetAConsFromTo64)
UNSUPPORTED(SlmSetAVarsFromTo)
UNSUPPORTED(SlmSetAVarsFromTo64)
UNSUPPORTED(SlmSetAllData)
UNSUPPORTED(SlmSetAllData64)
UNSUPPORTED(SlmReadProblemW)
UNSUPPORTED(SlmWriteProblemW)
UNSUPPORTED(SlmReadSolutionW)
UNSUPPORTED(SlmReadSolutionExtW)
UNSUPPORTED(SlmWriteSolutionW)
UNSUPPORTED(SlmReadStringProblemW)
UNSUPPORTED(SlmGetWriteStringSolutionLengthW)
UNSUPPORTED(SlmReadStringSolutionW)
UNSUPPORTED(SlmReadStringSolutionExtW)
UNSUPPORTED(SlmWriteStringSolutionW)
UNSUPPORTED(SlmGetNameLengthConsIW)
UNSUPPORTED(SlmGetNameLengthVarsIW)
UNSUPPORTED(SlmGetMaxNameLengthConsW)
UNSUPPORTED(SlmGetMaxNameLengthVarsW)
UNSUPPORTED(SlmGetObjNameLengthW)
UNSUPPORTED(SlmGetNameProbLengthW)
UNSUPPORTED(SlmGetMaxNameLengthW)
UNSUPPORTED(SlmGetNameConsIW)
UNSUPPORTED(SlmGetIdxNameConsW)
UNSUPPORTED(SlmGetNameVarsIW)
UNSUPPORTED(SlmGetIdxNameVarsW)
UNSUPPORTED(SlmGetObjNameW)
UNSUPPORTED(SlmSetObjNameW)
UNSUPPORTED(SlmGetNameProbW)
UNSUPPORTED(SlmGetMaxEnumNameLength)
UNSUPPORTED(SlmGetMaxIntParamNameLength)
UNSUPPORTED(SlmGetMaxDbParamNameLength)
UNSUPPORTED(SlmGetIntParamNameW)
UNSUPPORTED(SlmGetDbParamNameW)
UNSUPPORTED(SlmGetIntParam)
UNSUPPORTED(SlmGetDbParam)
UNSUPPORTED(SlmSetDbParam)
UNSUPPORTED(SlmSetIntParamStringW)
UNSUPPORTED(SlmSetDbParamStringW)
UNSUPPORTED(SlmSetParamDefault)
UNSUPPORTED(SlmStringEnumToIntW)
UNSUPPORTED(SlmIntEnumToStringW)
UNSUPPORTED(SlmGetIntInfo)
UNSUPPORTED(SlmGetIntInfo64)
UNSUPPORTED(SlmGetSolPoolSize)
UNSUPPORTED(SlmGetSolPoolObj)
UNSUPPORTED(SlmGetSolPoolPtr)
UNSUPPORTED(SlmClearPool)
UNSUPPORTED(SlmSetSolPoolPtr)
UNSUPPORTED(SlmAppendSolPool)
UNSUPPORTED(SlmGetSolPrimCons)
UNSUPPORTED(SlmGetSolPrimConsI)
UNSUPPORTED(SlmGetSolPrimConsIdx)
UNSUPPORTED(SlmGetSolPrimConsFromTo)
UNSUPPORTED(SlmGetSolKeyPrimCons)
UNSUPPORTED(SlmGetSolKeyPrimConsI)
UNSUPPORTED(SlmGetSolKeyPrimConsIdx)
UNSUPPORTED(SlmGetSolKeyPrimConsFromTo)
UNSUPPORTED(SlmGetSolDualCons)
UNSUPPORTED(SlmGetSolDualConsIdx)
UNSUPPORTED(SlmGetSolDualConsFromTo)
UNSUPPORTED(SlmGetSolPrimVars)
UNSUPPORTED(SlmGetSolPrimVarsIdx)
UNSUPPORTED(SlmGetSolPrimVarsFromTo)
UNSUPPORTED(SlmGetSolKeyPrimVars)
UNSUPPORTED(SlmGetSolKeyPrimVarsI)
UNSUPPORTED(SlmGetSolKeyPrimVarsIdx)
UNSUPPORTED(SlmGetSolKeyPrimVarsFromTo)
UNSUPPORTED(SlmGetSolDualVars)
UNSUPPORTED(SlmGetSolDualVarsI)
UNSUPPORTED(SlmGetSolDualVarsIdx)
UNSUPPORTED(SlmGetSolDualVarsFromTo)
UNSUPPORTED(SlmSetSolPrimCons)
UNSUPPORTED(SlmSetSolPrimConsI)
UNSUPPORTED(SlmSetSolPrimConsIdx)
UNSUPPORTED(SlmSetSolPrimConsFromTo)
UNSUPPORTED(SlmSetSolPrimVars)
UNSUPPORTED(SlmSetSolPrimVarsI)
UNSUPPORTED(SlmSetSolPrimVarsIdx)
UNSUPPORTED(SlmSetSolPrimVarsFromTo)
UNSUPPORTED(SlmPrimalFeasRepair)
UNSUPPORTED(SlmOptimizeFixMip)
UNSUPPORTED(SlmConvertToLp)
UNSUPPORTED(SlmGetProbType)
UNSUPPORTED(SlmGetTypeVars)
UNSUPPORTED(SlmGetTypeVarsI)
UNSUPPORTED(SlmGetTypeVarsIdx)
UNSUPPORTED(SlmGetTypeVarsFromTo)
UNSUPPORTED(SlmSetTypeVars)
UNSUPPORTED(SlmSetTypeVarsI)
UNSUPPORTED(SlmSetTypeVarsIdx)
UNSUPPORTED(SlmSetTypeVarsFromTo)
UNSUPPORTED(SlmGetBranchWeightVars)
UNSUPPORTED(SlmGetBranchWeightVarsI)
UNSUPPORTED(SlmGetBranchWeightVarsIdx)
UNSUPPORTED(SlmGetBranchWeightVarsFromTo)
UNSUPPORTED(SlmSetBranchWeightVars)
UNSUPPORTED(SlmSetBranchWeightVarsI)
UNSUPPORTED(SlmSetBranchWeightVarsIdx)
UNSUPPORTED(SlmSetBranchWeightVarsFromTo)
UNSUPPORTED(SlmAddEmptySos)
UNSUPPORTED(SlmAddSos)
UNSUPPORTED(SlmAddSosEx)
UNSUPPORTED(SlmAddSosEx64)
UNSUPPORTED(SlmDelSos)
UNSUPPORTED(SlmDelSosI)
UNSUPPORTED(SlmDelSosIdx)
UNSUPPORTED(SlmDelSosFromTo)
UNSUPPORTED(SlmGetSos)
UNSUPPORTED(SlmSetSosI)
UNSUPPORTED(SlmSetSosIdx)
UNSUPPORTED(SlmSetSosIdx64)
UNSUPPORTED(SlmSetSosFromTo)
UNSUPPORTED(SlmSetSosFromTo64)
UNSUPPORTED(SlmGetSosI)
UNSUPPORTED(SlmGetSosIdx)
UNSUPPORTED(SlmGetSosIdx64)
UNSUPPORTED(SlmGetSosFromTo)
UNSUPPORTED(SlmGetSosFromTo64)
UNSUPPORTED(SlmGetNzSos)
UNSUPPORTED(SlmGetNzSos64)
UNSUPPORTED(SlmGetNzSosI)
UNSUPPORTED(SlmGetNzSosIdx)
UNSUPPORTED(SlmGetNzSosIdx64)
UNSUPPORTED(SlmGetNzSosFromTo)
UNSUPPORTED(SlmGetNzSosFromTo64)
UNSUPPORTED(SlmInitBasisSolves)
UNSUPPORTED(SlmGetBasisHead)
UNSUPPORTED(SlmGetBasisCond)
UNSUPPORTED(SlmSolveBtran)
UNSUPPORTED(SlmSolveFtran)
UNSUPPORTED(SlmSolveBtranDense)
UNSUPPORTED(SlmSolveFtranDense)
UNSUPPORTED(SlmSetAttributeInt)
UNSUPPORTED(SlmSetAttributeIntI)
UNSUPPORTED(SlmSetAttributeIntIdx)
UNSUPPORTED(SlmSetAttributeIntFromTo)
UNSUPPORTED(SlmSetAttributeDb)
UNSUPPORTED(SlmSetAttributeDbI)
UNSUPPORTED(SlmSetAttributeDbIdx)
UNSUPPORTED(SlmSetAttributeDbFromTo)
UNSUPPORTED(SlmGetAttributeInt)
UNSUPPORTED(SlmGetAttributeIntI)
UNSUPPORTED(SlmGetAttributeIntIdx)
UNSUPPORTED(SlmGetAttributeIntFromTo)
UNSUPPORTED(SlmGetAttributeDb)
UNSUPPORTED(SlmGetAttributeDbI)
UNSUPPORTED(SlmGetAttributeDbIdx)
UNSUPPORTED(SlmGetAttributeDbFromTo)
UNSUPPORTED(SlmSetOptimizeCallback)
UNSUPPORTED(SlmSetLoggingCallbackW)
UNSUPPORTED(SlmSetLoggingFileW)
UNSUPPORTED(SlmSetLoggingToConsole)
UNSUPPORTED(SlmPrintW)
UNSUPPORTED(SlmReadMipDebugSolW)
UNSUPPORTED(SlmReadMipDebugSolExtW)
UNSUPPORTED(SlmPrintConsInfo)
UNSUPPORTED(SlmPrintVarsInfo)
UNSUPPORTED(SlmPrintSolQuality)
UNSUPPORTED(SlmPrintSolInfo)
UNSUPPORTED(SlmPrintIntParam)
UNSUPPORTED(SlmPrintIntParamI)
UNSUPPORTED(SlmPrintDbParam)
UNSUPPORTED(SlmPrintDbParamI)
UNSUPPORTED(SlmPrintNonDefaultParam)
UNSUPPORTED(SlmPrintSolCons)
UNSUPPORTED(SlmPrintSolConsI)
UNSUPPORTED(SlmPrintSolConsIdx)
UNSUPPORTED(SlmPrintSolConsFromTo)
UNSUPPORTED(SlmPrintSolVars)
UNSUPPORTED(SlmPrintSolVarsI)
UNSUPPORTED(SlmPrintSolVarsIdx)
UNSUPPORTED(SlmPrintSolVarsFromTo)
UNSUPPORTED(SlmPrintCons)
UNSUPPORTED(SlmPrintConsI)
UNSUPPORTED(SlmPrintConsIdx)
UNSUPPORTED(SlmPrintConsFromTo)
UNSUPPORTED(SlmPrintVars)
UNSUPPORTED(SlmPrintVarsI)
UNSUPPORTED(SlmPrintVarsIdx)
UNSUPPORTED(SlmPrintVarsFromTo)
UNSUPPORTED(SlmPrintAInfo)
UNSUPPORTED(SlmPrintACons)
UNSUPPORTED(SlmPrintAConsI)
UNSUPPORTED(SlmPrintAConsIdx)
UNSUPPORTED(SlmPrintAConsFromTo)
UNSUPPORTED(SlmPrintAVars)
UNSUPPORTED(SlmPrintAVarsI)
UNSUPPORTED(SlmPrintAVarsIdx)
UNSUPPORTED(SlmPrintAVarsFromTo)
