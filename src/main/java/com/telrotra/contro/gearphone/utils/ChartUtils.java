/*
 * Finds the point at a given angle in degrees and distance radius from a centre point, for drawing
 * chart arcs. Each quadrant reduces the angle to an acute reference angle, takes cos and sin of
 * it, and adds or subtracts those offsets by quadrant. The sign rules are chosen so that 90
 * degrees adds to y, which points down in screen coordinates. The five-argument overload combines
 * the two angles and delegates to the four-argument one.
 */
package com.telrotra.contro.gearphone.utils;

import android.graphics.PointF;

public class ChartUtils {

    /**
     * 根据扇形的起始点、半径、偏移量计算终点坐标
     * @param startX x坐标
     * @param startY y坐标
     * @param radius 半径
     * @param startAngle 起始偏移量
     * @param offsetAngle 屏幕偏移量
     */
    public static PointF calcArcEndPointXY(float startX, float startY, float radius, float startAngle, float offsetAngle){
        // Java's % keeps the sign of its left operand: 400 + 10 becomes 50, but -30 stays -30 and
        // takes the first branch, where the negative sine moves y up, the same as 330.
        float offsetAngle2 =  (startAngle + offsetAngle) % 360;
        return calcArcEndPointXY(startX,startY,radius,offsetAngle2);
    }

    /**
     * 根据扇形的起始点、半径、偏移量计算终点坐标
     * @param startX x坐标
     * @param startY y坐标
     * @param radius 半径
     * @param angle 角度
     */
    public static PointF calcArcEndPointXY(float startX, float startY, float radius, float angle) {
        float pointX = startX;
        float pointY = startY;
        float angleY;
        float angleX;
        float hudu;
        PointF pf;
        // Example: centre (100,100), radius 10, angle 60 gives x + 5 and y + 8.66, so the point is
        // (105, 108.66).
        if(angle < 90){
            hudu = (float)(angle * Math.PI / 180.0);
            //邻边
            angleX = (float) Math.cos(hudu) * radius;
            //对边
            angleY = (float) Math.sin(hudu) * radius;
            pointX += angleX;
            pointY += angleY;
        }else if(angle == 90){
            pointY += radius;
        }else if(angle > 90 && angle < 180){
            hudu = (float)((180.0f-angle) * Math.PI / 180.0);
            //邻边
            angleX = (float) Math.cos(hudu) * radius;
            //对边
            angleY = (float) Math.sin(hudu) * radius;
            pointX -= angleX;
            pointY += angleY;
        }else if(angle == 180){
            pointX -= radius;
        }else if(angle > 180 && angle < 270){
            hudu = (float)((angle-180.0f) * Math.PI / 180.0);
            //邻边
            angleX = (float) Math.cos(hudu) * radius;
            //对边
            angleY = (float) Math.sin(hudu) * radius;
            pointX -= angleX;
            pointY -= angleY;
        }else if(angle  == 270){
            pointY -= radius;
        }else{
            hudu = (float)((360.0f-angle) * Math.PI / 180.0);
            //邻边
            angleX = (float) Math.cos(hudu) * radius;
            //对边
            angleY = (float) Math.sin(hudu) * radius;
            pointX += angleX;
            pointY -= angleY;
        }
        pf = new PointF(pointX, pointY);
        return pf;
    }
}
