/*
 * Blurs a bitmap with repeated sliding-window box passes followed by a three-tap smoothing pass,
 * working on ARGB int arrays. Each pass reads rows and writes them transposed, so calling a pass
 * twice with width and height swapped blurs horizontally, then vertically, and leaves the pixels
 * back in their first layout. blur stores its alpha argument in the static mAlpha, which the final
 * pass reads to decide the output alpha.
 */
package com.zalratec.popcollage.utils;

import android.graphics.Bitmap;

/**
 * Class containing some static utils methods for bitmap blurring
 */

public class StackBlur{

    /**
     * Set by every blur call. A value in 0..255 replaces the alpha of interior pixels in the last
     * pass; any other value keeps the computed alpha.
     */
    private static int mAlpha = 255;
    /**
     * Two iterations give four box passes, two in each direction.
     */
    private static int iterations=2;
     private static float defaultRadiusX= 15;
  private static float defaultRadiusY =15;

    public static Bitmap blur(final Bitmap original, int alpha, int radius) {
        StackBlur.mAlpha = alpha;
        int w = original.getWidth();
        int h = original.getHeight();
        // The two full-size buffers swap roles between passes, and after each pair of passes the
        // result is back in currentPixels.
        int[] currentPixels = new int[w * h];
        int[] tmpPixels = new int[w * h];

        Bitmap dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        original.getPixels(currentPixels, 0, w, 0, 0, w, h);
        // stack blur pass
        for (int i = 0; i < iterations; i++) {
            //堆栈模糊处理
             boxBlurPass(currentPixels, tmpPixels, w, h, radius);
             boxBlurPass(tmpPixels, currentPixels, h, w, radius);
        }
        
        //高斯模糊处理
                float radiusX = radius;
                float radiusY = radius;
        // blur passes an int radius, so rem is 0 and denom is 1 in this pass: interior pixels keep
        // their colour channels and only the alpha rule applies.
        gaussianBlurPass(currentPixels, tmpPixels, w, h, radiusX);
        gaussianBlurPass(tmpPixels, currentPixels, h, w, radiusY);

        dstBitmap.setPixels(currentPixels, 0, w, 0, 0, w, h);

        return dstBitmap;
    }

  // Horizontal box blur of each row; the result is written transposed.
  private static void boxBlurPass (int[] primaryPixels, int[] secondaryPixels,int w, int h, float r){
      int lastX=w-1;
      int rad =(int)r;
        	// Maps a channel sum to its window average. A sum of 2*rad+1 values, each at most 255,
        	// stays below 256*(2*rad+1). With rad 15 the window is 31 pixels and the table has
        	// 7936 entries. A negative radius makes the size negative, and the allocation throws.
        	int[] radiusLookupTable = new int[256 * (2*rad+1)];
            for ( int i=0; i<256*(2*rad+1); i++ ) {
               radiusLookupTable[i] = i/(2*rad+1);
           }
         int current = 0;
        for( int Y =0; Y<h;Y++){
                  int totalBlue =0;
                  int totalGreen =0;
                  int totalRed=0;
                  int totalAlpha=0;
                  // Seeds the window for pixel 0. Offsets outside the row are clamped, so the edge
                  // pixel is counted more than once.
                  for( int offset = -rad; offset<=rad;offset++){
                   int x = clamp(offset, 0,lastX);
                           int input = primaryPixels[x+ current];
                            int A1 = (input >> 24) & 0xFF;
                             int R = (input >> 16) & 0xFF;
                             int G= (input >> 8) & 0xFF;
                              int B = input & 0xFF;
                    totalBlue+=B;
                    totalGreen+=G;
                    totalRed+=R;
                    totalAlpha+=A1;
              }
                      // Writing at Y, Y+h, Y+2h and so on puts row Y into column Y of an output
                      // that is h wide.
                      int outputIndex =Y;
                                  for( int i =0; i<w;i++){
                             secondaryPixels[outputIndex] =    (radiusLookupTable[totalAlpha]<<24)|
                                                    (radiusLookupTable[totalRed] << 16)   |
                                              (radiusLookupTable[totalGreen] <<  8)   |
                                               radiusLookupTable[totalBlue];
                       
                               // Slides the window one step: it adds the pixel entering at i+rad+1
                               // and drops the one leaving at i-rad, both clamped to the row.
                               int enterX =clamp(i+rad+1,0,lastX);
                               int leaveX =clamp(i-rad,0,lastX);
                              int inp1 =primaryPixels[enterX+current];
                                 int inp2 = primaryPixels[leaveX+current];
                       int A1 = (inp1 >> 24) & 0xFF;
                        int R = (inp1 >> 16) & 0xFF;
                        int G= (inp1 >> 8) & 0xFF;
                        int B = inp1 & 0xFF;
                                      int A2 = (inp2 >> 24) & 0xFF;     
                              int R2 = (inp2 >> 16) & 0xFF;
                                 int G2 = (inp2 >> 8) & 0xFF;
                            int B2 = inp2 & 0xFF;
                               totalAlpha +=A1-A2;
                                totalRed += R-R2;   
                                totalGreen  += G-G2;
                                       totalBlue += B-B2;

                        outputIndex +=h;
                        }
         current +=w;
             }
    }
    
    
    // Weights neighbours by the fractional part of the radius; the result is written transposed.
    private static void gaussianBlurPass(int[] primaryPixels, int[] secondaryPixels, int w, int h, float r)
    {
             // Example with r of 2.5: rem is 0.5 and denom is 0.5, so a centre of 100 with
             // neighbours 80 and 120 gives (100 + 100) * 0.5 = 100.
             float rem = r - (int) r;
             float denom = 1.0f / (rem * 2.0f + 1.0f);
             int current = 0;
             for (int Y = 0; Y < h; Y++) {
                    // The first and last pixels of each row are copied unchanged, alpha included.
                    secondaryPixels[Y] = primaryPixels[current];
                    int outputIndex = Y + h;
                    for (int i = 1; i < w - 1; i++) {
                            int index = current + i;
                            int prev = primaryPixels[index - 1];
                            int output = primaryPixels[index];
                            int next = primaryPixels[index + 1];

                            int Asum = (int) ((((output >> 24) & 0xFF) + (int) ((((prev >> 24) & 0xFF) + ((next >> 24) & 0xFF)) * rem)) * denom);
                            int Rsum = (int) ((((output >> 16) & 0xFF) + (int) ((((prev >> 16) & 0xFF) + ((next >> 16) & 0xFF)) * rem)) * denom);
                            int Gsum = (int) ((((output >> 8) & 0xFF) + (int) ((((prev >> 8) & 0xFF) + ((next >> 8) & 0xFF)) * rem)) * denom);
                            int Bsum = (int) (((output & 0xFF) + (int) (((prev & 0xFF) + (next & 0xFF)) * rem)) * denom);

                            if (mAlpha >= 0 && mAlpha <= 255) 
                            {
                                secondaryPixels[outputIndex] = 
                                        (mAlpha << 24) |
                                        (Rsum << 16) |
                                        (Gsum << 8) |
                                        Bsum;
                            }
                            else
                            {
                                secondaryPixels[outputIndex] = 
                                        (Asum << 24) |
                                        (Rsum << 16) |
                                        (Gsum << 8) |
                                        Bsum;
                            }

                            outputIndex += h;
                    }
                    secondaryPixels[outputIndex] = primaryPixels[current + w - 1];
                    current += w;
             }
        }
    public static int clamp (int x, int a, int b) {
                 return (x < a) ? a : (x > b) ? b : x;
    }

}
