/*
 * Holds a nullable Long id and eleven boolean flags, B through L, each with a getter and a setter.
 * withId and withFlagB set a field and return the same object, so calls can be chained on one
 * instance. DaoSession registers this class against the DAO that it exposes through
 * getUserFlagsDao.
 */
package com.zalvabex.yiqu.common.db.bean;

public class UserFlags {
    /**
     * Boxed, so it can be null; getId returns it unchanged.
     */
    private Long id;
    /**
     * Each flag starts false, so the no-argument constructor yields an all-false object.
     */
    private boolean flagB = false;
    private boolean flagC = false;
    private boolean flagD = false;
    private boolean flagE = false;
    private boolean flagF = false;
    private boolean flagG = false;
    private boolean flagH = false;
    private boolean flagI = false;
    private boolean flagJ = false;
    private boolean flagK = false;
    private boolean flagL = false;

    /**
     * Sets every field. The order is id, then flags B to L; swapping two boolean arguments still
     * compiles and silently assigns the wrong flags.
     */
    public UserFlags(Long id, boolean flagB, boolean flagC, boolean flagD,
            boolean flagE, boolean flagF, boolean flagG, boolean flagH,
            boolean flagI, boolean flagJ, boolean flagK, boolean flagL) {
        this.id = id;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.flagE = flagE;
        this.flagF = flagF;
        this.flagG = flagG;
        this.flagH = flagH;
        this.flagI = flagI;
        this.flagJ = flagJ;
        this.flagK = flagK;
        this.flagL = flagL;
    }

    public UserFlags() {
    }

    public boolean isFlagG() {
        return flagG;
    }

    public boolean isFlagH() {
        return flagH;
    }

    public boolean isFlagD() {
        return flagD;
    }

    public boolean isFlagE() {
        return flagE;
    }

    public boolean isFlagI() {
        return flagI;
    }

    public boolean isFlagJ() {
        return flagJ;
    }

    public boolean isFlagF() {
        return flagF;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public boolean isFlagC() {
        return flagC;
    }

    public boolean isFlagL() {
        return flagL;
    }

    public boolean isFlagK() {
        return flagK;
    }

    public Long getId() {
        return id;
    }

    /**
     * Reads the same flagB field as isFlagB, so the two always agree.
     */
    public boolean isFlagBValue() {
        return flagB;
    }

    public void setFlagG(boolean flagG) {
        this.flagG = flagG;
    }

    public void setFlagH(boolean flagH) {
        this.flagH = flagH;
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }

    public void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    public void setFlagI(boolean flagI) {
        this.flagI = flagI;
    }

    public void setFlagJ(boolean flagJ) {
        this.flagJ = flagJ;
    }

    public void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public void setFlagL(boolean flagL) {
        this.flagL = flagL;
    }

    public void setFlagK(boolean flagK) {
        this.flagK = flagK;
    }

    /**
     * Changes this instance in place rather than copying it; the returned reference is this.
     */
    public UserFlags withId(Long id) {
        this.id = id;
        return this;
    }

    /**
     * Same in-place chaining as withId, applied to flagB.
     */
    public UserFlags withFlagB(boolean flagB) {
        this.flagB = flagB;
        return this;
    }


}
