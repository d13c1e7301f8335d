/*
 * Holds a circle's center and radius together with the video size it was measured on; equals
 * compares all five fields, so a change in any one of them, including the frame size, makes two
 * instances unequal.
 */
package com.veldalio.dewarp;

public class FecCenter
{
    public int videoWidth = 0;

    public int videoHeight = 0;

    public int xCenter = 0;

    public int yCenter = 0;

    public int radius = 0;
    
    public FecCenter(int width, int height, int x, int y, int r)
    {
        videoWidth = width;
        videoHeight = height;
        xCenter = x;
        yCenter = y;
        radius = r;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof FecCenter)
        {
            FecCenter cmpObj = (FecCenter) o;
            return cmpObj.videoWidth == videoWidth
                    && cmpObj.videoHeight == videoHeight
                    && cmpObj.xCenter == xCenter
                    && cmpObj.yCenter == yCenter
                    && cmpObj.radius == radius;
        }
        else{
            return false;
        }
    }

}
