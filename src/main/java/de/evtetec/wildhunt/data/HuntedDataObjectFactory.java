/*
 * Rolls a concrete animal from a HuntedData template. Weight and height are drawn at random within
 * the template's ranges and rounded to two places, sex is drawn from the template's chance, and
 * the selling price is the base price raised or lowered by how far the size and weight lie from
 * the middle of their ranges.
 */
package de.evtetec.wildhunt.data;

import java.math.BigDecimal;
import java.util.Random;

public class HuntedDataObjectFactory {

    public static HuntedDataObject newInstance(HuntedData reference){
        float weight = cutFloat(getRandomFloat(reference.getMinweight(), reference.getMaxweight()));
        float height = cutFloat(getRandomFloat(reference.getMinheight(), reference.getMaxheight()));
        boolean isMale = isMale(reference.getPcisMale());
        HuntedDataObject object = new HuntedDataObject(reference.getRaritylevel(), reference.getName(), reference.getDescription(), reference.getCategory(), weight, height, reference.getBaseSellingPrice(), reference.getType(), isMale);
        int realValue = getRealValue(reference, object);
        object.setSellingPrice(realValue);
        object.setId(reference.getId());
        return object;
    }


    /**
     * Gives a value from minX up to but not including maxX; a new Random is made on each call.
     */
    private static float getRandomFloat(float minX, float maxX) {
        Random rand = new Random();
        return rand.nextFloat() * (maxX - minX) + minX;
    }


    private static boolean isMale(float pIsMale){
        // With pIsMale 0.5 about half of the rolls are male; 1.0 always gives male and 0 almost
        // never does.
        return getRandomFloat(0.0F, 1.0F) <= pIsMale;
    }


    //get the difference in % from the average

    private static int getWholePercentageDifference(float min, float max, float val){
        // Measures the distance from the midpoint in percent of the midpoint and truncates toward
        // zero. For min 10 and max 20, val 18 gives 3 / 0.15 = 20 and val 12 gives -20.
        float average = min + ((max - min)/ 2);
        float onePercent = average / 100;
        float diff = val - average;
        boolean isPos = diff > 0;
        if(!isPos)
            diff *= -1;
        return (int) (diff/onePercent) * (isPos ? 1 : -1);
    }

    private static int getRealValue(HuntedData data, HuntedDataObject object){
        int diffWeight = getWholePercentageDifference(data.getMinweight(), data.getMaxweight(), object.getWeight());
        int diffHeight = getWholePercentageDifference(data.getMinheight(), data.getMaxheight(), object.getHeight());
        // Weight counts for 60 percent of the adjustment and height for 40. With base 100, weight
        // +20 and height -10, it adds 12 and -4 for a price of 108.
        int addedForWeight = (int)(((0.6 * data.getBaseSellingPrice())/ 100) * diffWeight);
        int addedForHeight = (int)(((0.4 * data.getBaseSellingPrice())/ 100) * diffHeight);
        return data.getBaseSellingPrice() + addedForHeight + addedForWeight;
    }


    public static float cutFloat(float value){
        return round(value ,2);
    }
    public static float round(float d, int decimalPlace) {
        // Going through Float.toString keeps the short decimal form of the float, so 2.345 rounds
        // half up to 2.35 instead of rounding its binary expansion.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

}
