/*
 * Holds one periodic-table element's data as plain text properties, filled either by the valueOf
 * factory or by Gson in ElementUtil, which writes the fields by name, so JSON keys must match the
 * field names. Nearly every member is a plain get/set pair over one field. The exception is
 * getCnName: when sequence is from 105 to 109 it returns a fixed entry from the class-wide cnNames
 * table instead of the stored cnName. The sequence value is the element's identity, both for that
 * override and as the lookup key in ElementUtil.
 */
package com.obralio.chemistry.periodictable.model;

import java.util.HashMap;
import java.util.Map;

/**
 * No constructor is declared, so the implicit no-arg constructor is the one both valueOf and Gson
 * use to create instances.
 */
public class Element {

    /**
     * Class-wide table shared by every instance, and Gson skips static fields, so loaded JSON
     * never touches it. Its keys are exactly 105 through 109, matching the range tested in
     * getCnName, so an entry added outside that range is never read unless the range changes too.
     */
    private static Map<Integer, String> cnNames = new HashMap<Integer, String>();

    static {
        // Filled once when the class is initialised, before any getCnName call can run, and no
        // code here changes it afterwards.
        cnNames.put(105, "\u9485\u675c");
        cnNames.put(106, "\u9485\u559c");
        cnNames.put(107, "\u9485\u6ce2");
        cnNames.put(108, "\u9485\u9ed1");
        cnNames.put(109, "\u9485\u9ea6");
    }

    /**
     * Builds an element from positional arguments given in field order, skipping initial and
     * pinyinInitial. Each value is stored as given, with no validation or null checks. Because
     * every argument after the first is a String, two swapped arguments still compile and silently
     * land in the wrong fields. initial and pinyinInitial are not parameters, so they stay null
     * until their setters are called.
     */
    public static Element valueOf(int sequence, String symbol, String enName,
                                  String cnName, String pinyin, String find,
                                  String source, String usage,
                                  String electronImage, String cla,
                                  String color, String atomicWeight,
                                  String state, String meltingPoint,
                                  String boilingPoint, String electrons,
                                  String protons, String neutrons,
                                  String electronShells, String electronConfig,
                                  String density, String atomicVolume,
                                  String structure, String hardness,
                                  String heatCapacity, String fusionHeat,
                                  String atomHeat, String vaporHeat,
                                  String ioniEnergy1, String ioniEnergy2,
                                  String ioniEnergy3, String elecAffinity,
                                  String minOxiNo, String minCommonOxiNo,
                                  String maxOxiNo, String maxCommonOxiNo,
                                  String elecNeg, String polarVolume,
                                  String reactionAir, String reactionHno3,
                                  String reactionHcl, String reactionNaoh,
                                  String oxide, String hydride,
                                  String chloride, String atomicRadius,
                                  String ionicRadius1, String ionicRadius2,
                                  String ionicRadius3, String ionicRadius1n,
                                  String ionicRadius2n, String ionicRadius3n,
                                  String thermalConduct, String elecConduct,
                                  String freezingPoint) {
        // A fresh instance has every String field null and sequence 0 until the assignments below
        // run.
        Element ele = new Element();
        ele.sequence = sequence;
        ele.symbol = symbol;
        ele.enName = enName;
        ele.cnName = cnName;
        ele.pinyin = pinyin;
        ele.find = find;
        ele.source = source;
        ele.usage = usage;
        ele.electronImage = electronImage;
        ele.cla = cla;
        ele.color = color;
        ele.atomicWeight = atomicWeight;
        ele.state = state;
        ele.meltingPoint = meltingPoint;
        ele.boilingPoint = boilingPoint;
        ele.electrons = electrons;
        ele.protons = protons;
        ele.neutrons = neutrons;
        ele.electronShells = electronShells;
        ele.electronConfig = electronConfig;
        ele.density = density;
        ele.atomicVolume = atomicVolume;
        ele.structure = structure;
        ele.hardness = hardness;
        ele.heatCapacity = heatCapacity;
        ele.fusionHeat = fusionHeat;
        ele.atomHeat = atomHeat;
        ele.vaporHeat = vaporHeat;
        ele.ioniEnergy1 = ioniEnergy1;
        ele.ioniEnergy2 = ioniEnergy2;
        ele.ioniEnergy3 = ioniEnergy3;
        ele.elecAffinity = elecAffinity;
        ele.minOxiNo = minOxiNo;
        ele.minCommonOxiNo = minCommonOxiNo;
        ele.maxOxiNo = maxOxiNo;
        ele.maxCommonOxiNo = maxCommonOxiNo;
        ele.elecNeg = elecNeg;
        ele.polarVolume = polarVolume;
        ele.reactionAir = reactionAir;
        ele.reactionHno3 = reactionHno3;
        ele.reactionHcl = reactionHcl;
        ele.reactionNaoh = reactionNaoh;
        ele.oxide = oxide;
        ele.hydride = hydride;
        ele.chloride = chloride;
        ele.atomicRadius = atomicRadius;
        ele.ionicRadius1 = ionicRadius1;
        ele.ionicRadius2 = ionicRadius2;
        ele.ionicRadius3 = ionicRadius3;
        ele.ionicRadius1n = ionicRadius1n;
        ele.ionicRadius2n = ionicRadius2n;
        ele.ionicRadius3n = ionicRadius3n;
        ele.thermalConduct = thermalConduct;
        ele.elecConduct = elecConduct;
        ele.freezingPoint = freezingPoint;
        // The result is not added to ElementUtil's cache, so getElement will not find an element
        // built here.
        return ele;
    }

    /**
     * Identity of the element: ElementUtil keys its map by it and getCnName tests it against 105
     * to 109. Being an int, it reads 0 when the JSON lacks it, never null.
     */
    private int sequence;
    private String symbol;
    private String enName;
    /**
     * Returned by getCnName only when sequence is outside 105 to 109; for those five it is kept
     * but never read.
     */
    private String cnName;
    private String pinyin;
    /**
     * Not a valueOf parameter; filled only by setInitial or by a matching key in the loaded JSON.
     */
    private String initial;
    /**
     * Same as initial: set only through its setter or the JSON, never derived from pinyin.
     */
    private String pinyinInitial;
    private String find;
    private String source;
    private String usage;
    /**
     * Held as a string; nothing in this class loads or checks what it refers to.
     */
    private String electronImage;
    private String cla;
    private String color;
    /**
     * This and the measured values that follow are kept as text exactly as supplied. Nothing here
     * parses or checks them, so callers that need numbers must convert them and handle text that
     * does not parse.
     */
    private String atomicWeight;
    private String state;
    private String meltingPoint;
    private String boilingPoint;
    private String electrons;
    private String protons;
    private String neutrons;
    private String electronShells;
    private String electronConfig;
    private String density;
    private String atomicVolume;
    private String structure;
    private String hardness;
    private String heatCapacity;
    private String fusionHeat;
    private String atomHeat;
    private String vaporHeat;
    private String ioniEnergy1;
    private String ioniEnergy2;
    private String ioniEnergy3;
    private String elecAffinity;
    /**
     * The minimum, common and maximum values are four independent strings; nothing here checks how
     * they relate to each other.
     */
    private String minOxiNo;
    private String minCommonOxiNo;
    private String maxOxiNo;
    private String maxCommonOxiNo;
    private String elecNeg;
    private String polarVolume;
    private String reactionAir;
    private String reactionHno3;
    private String reactionHcl;
    private String reactionNaoh;
    private String oxide;
    private String hydride;
    private String chloride;
    private String atomicRadius;
    private String ionicRadius1;
    private String ionicRadius2;
    private String ionicRadius3;
    /**
     * The n variants are separate fields from ionicRadius1 to 3, each set on its own; nothing ties
     * a radius to its counterpart.
     */
    private String ionicRadius1n;
    private String ionicRadius2n;
    private String ionicRadius3n;
    private String thermalConduct;
    private String elecConduct;
    private String freezingPoint;

    /**
     * Matches the key ElementUtil used when it loaded the list, unless setSequence changed it
     * afterwards.
     */
    public int getSequence() {
        return sequence;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getEnName() {
        return enName;
    }

    /**
     * Worked example: for sequence 107 this returns cnNames.get(107) even after setCnName was
     * called, while for 8 it returns the stored cnName, which may be null. Both bounds are
     * inclusive, so 104 and 110 both take the stored name.
     */
    public String getCnName() {
        // Elements 105-109 use the built-in names instead of the stored ones
        if (sequence >= 105 && sequence <= 109) {
            // Never null in this range, because the static block puts a value for every key from
            // 105 to 109.
            return cnNames.get(sequence);
        }
        // Outside the override range the stored value is returned as is, null included.
        return cnName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFind() {
        return find;
    }

    public String getSource() {
        return source;
    }

    public String getUsage() {
        return usage;
    }

    public String getElectronImage() {
        return electronImage;
    }

    public String getCla() {
        return cla;
    }

    public String getColor() {
        return color;
    }

    public String getAtomicWeight() {
        return atomicWeight;
    }

    public String getState() {
        return state;
    }

    public String getMeltingPoint() {
        return meltingPoint;
    }

    public String getBoilingPoint() {
        return boilingPoint;
    }

    public String getElectrons() {
        return electrons;
    }

    public String getProtons() {
        return protons;
    }

    public String getNeutrons() {
        return neutrons;
    }

    public String getElectronShells() {
        return electronShells;
    }

    public String getElectronConfig() {
        return electronConfig;
    }

    public String getDensity() {
        return density;
    }

    public String getAtomicVolume() {
        return atomicVolume;
    }

    public String getStructure() {
        return structure;
    }

    public String getHardness() {
        return hardness;
    }

    public String getHeatCapacity() {
        return heatCapacity;
    }

    public String getFusionHeat() {
        return fusionHeat;
    }

    public String getAtomHeat() {
        return atomHeat;
    }

    public String getVaporHeat() {
        return vaporHeat;
    }

    public String getIoniEnergy1() {
        return ioniEnergy1;
    }

    public String getIoniEnergy2() {
        return ioniEnergy2;
    }

    public String getIoniEnergy3() {
        return ioniEnergy3;
    }

    public String getElecAffinity() {
        return elecAffinity;
    }

    public String getMinOxiNo() {
        return minOxiNo;
    }

    public String getMinCommonOxiNo() {
        return minCommonOxiNo;
    }

    public String getMaxOxiNo() {
        return maxOxiNo;
    }

    public String getMaxCommonOxiNo() {
        return maxCommonOxiNo;
    }

    public String getElecNeg() {
        return elecNeg;
    }

    public String getPolarVolume() {
        return polarVolume;
    }

    public String getReactionAir() {
        return reactionAir;
    }

    public String getReactionHno3() {
        return reactionHno3;
    }

    public String getReactionHcl() {
        return reactionHcl;
    }

    public String getReactionNaoh() {
        return reactionNaoh;
    }

    public String getOxide() {
        return oxide;
    }

    public String getHydride() {
        return hydride;
    }

    public String getChloride() {
        return chloride;
    }

    public String getAtomicRadius() {
        return atomicRadius;
    }

    public String getIonicRadius1() {
        return ionicRadius1;
    }

    public String getIonicRadius2() {
        return ionicRadius2;
    }

    public String getIonicRadius3() {
        return ionicRadius3;
    }

    public String getIonicRadius1n() {
        return ionicRadius1n;
    }

    public String getIonicRadius2n() {
        return ionicRadius2n;
    }

    public String getIonicRadius3n() {
        return ionicRadius3n;
    }

    public String getThermalConduct() {
        return thermalConduct;
    }

    public String getElecConduct() {
        return elecConduct;
    }

    public String getFreezingPoint() {
        return freezingPoint;
    }

    /**
     * Changing the sequence also changes which branch getCnName takes. It does not move the
     * element within ElementUtil's map, which stays keyed by the value read at load time.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Has no visible effect through getCnName while sequence is between 105 and 109.
     */
    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setElectronImage(String electronImage) {
        this.electronImage = electronImage;
    }

    public void setCla(String cla) {
        this.cla = cla;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAtomicWeight(String atomicWeight) {
        this.atomicWeight = atomicWeight;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMeltingPoint(String meltingPoint) {
        this.meltingPoint = meltingPoint;
    }

    public void setBoilingPoint(String boilingPoint) {
        this.boilingPoint = boilingPoint;
    }

    public void setElectrons(String electrons) {
        this.electrons = electrons;
    }

    public void setProtons(String protons) {
        this.protons = protons;
    }

    public void setNeutrons(String neutrons) {
        this.neutrons = neutrons;
    }

    public void setElectronShells(String electronShells) {
        this.electronShells = electronShells;
    }

    public void setElectronConfig(String electronConfig) {
        this.electronConfig = electronConfig;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setAtomicVolume(String atomicVolume) {
        this.atomicVolume = atomicVolume;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public void setHardness(String hardness) {
        this.hardness = hardness;
    }

    public void setHeatCapacity(String heatCapacity) {
        this.heatCapacity = heatCapacity;
    }

    public void setFusionHeat(String fusionHeat) {
        this.fusionHeat = fusionHeat;
    }

    public void setAtomHeat(String atomHeat) {
        this.atomHeat = atomHeat;
    }

    public void setVaporHeat(String vaporHeat) {
        this.vaporHeat = vaporHeat;
    }

    public void setIoniEnergy1(String ioniEnergy1) {
        this.ioniEnergy1 = ioniEnergy1;
    }

    public void setIoniEnergy2(String ioniEnergy2) {
        this.ioniEnergy2 = ioniEnergy2;
    }

    public void setIoniEnergy3(String ioniEnergy3) {
        this.ioniEnergy3 = ioniEnergy3;
    }

    public void setElecAffinity(String elecAffinity) {
        this.elecAffinity = elecAffinity;
    }

    public void setMinOxiNo(String minOxiNo) {
        this.minOxiNo = minOxiNo;
    }

    public void setMinCommonOxiNo(String minCommonOxiNo) {
        this.minCommonOxiNo = minCommonOxiNo;
    }

    public void setMaxOxiNo(String maxOxiNo) {
        this.maxOxiNo = maxOxiNo;
    }

    public void setMaxCommonOxiNo(String maxCommonOxiNo) {
        this.maxCommonOxiNo = maxCommonOxiNo;
    }

    public void setElecNeg(String elecNeg) {
        this.elecNeg = elecNeg;
    }

    public void setPolarVolume(String polarVolume) {
        this.polarVolume = polarVolume;
    }

    public void setReactionAir(String reactionAir) {
        this.reactionAir = reactionAir;
    }

    public void setReactionHno3(String reactionHno3) {
        this.reactionHno3 = reactionHno3;
    }

    public void setReactionHcl(String reactionHcl) {
        this.reactionHcl = reactionHcl;
    }

    public void setReactionNaoh(String reactionNaoh) {
        this.reactionNaoh = reactionNaoh;
    }

    public void setOxide(String oxide) {
        this.oxide = oxide;
    }

    public void setHydride(String hydride) {
        this.hydride = hydride;
    }

    public void setChloride(String chloride) {
        this.chloride = chloride;
    }

    public void setAtomicRadius(String atomicRadius) {
        this.atomicRadius = atomicRadius;
    }

    public void setIonicRadius1(String ionicRadius1) {
        this.ionicRadius1 = ionicRadius1;
    }

    public void setIonicRadius2(String ionicRadius2) {
        this.ionicRadius2 = ionicRadius2;
    }

    public void setIonicRadius3(String ionicRadius3) {
        this.ionicRadius3 = ionicRadius3;
    }

    public void setIonicRadius1n(String ionicRadius1n) {
        this.ionicRadius1n = ionicRadius1n;
    }

    public void setIonicRadius2n(String ionicRadius2n) {
        this.ionicRadius2n = ionicRadius2n;
    }

    public void setIonicRadius3n(String ionicRadius3n) {
        this.ionicRadius3n = ionicRadius3n;
    }

    public void setThermalConduct(String thermalConduct) {
        this.thermalConduct = thermalConduct;
    }

    public void setElecConduct(String elecConduct) {
        this.elecConduct = elecConduct;
    }

    public void setFreezingPoint(String freezingPoint) {
        this.freezingPoint = freezingPoint;
    }

    /**
     * Elements built by valueOf return null here until setInitial is called, since valueOf has no
     * parameter for it.
     */
    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPinyinInitial() {
        return pinyinInitial;
    }

    /**
     * Stores the value as given; nothing keeps it in step with pinyin or pinyinInitial's other
     * sources.
     */
    public void setPinyinInitial(String pinyinInitial) {
        this.pinyinInitial = pinyinInitial;
    }
}
