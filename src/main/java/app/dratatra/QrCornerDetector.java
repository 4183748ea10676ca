/*
 * Finds four corner points of the region around a start point in a ZXing BitMatrix. The
 * constructor stores a small box centred on the start point, by default the image centre with size
 * 10, and rejects a box that falls outside the image. detectCorners pushes each side of that box
 * outward while black pixels lie on it, repeating until a full pass moves no side. It then
 * searches diagonally inward from each box corner for the first black pixel and offsets the four
 * hits by one pixel. Every failure throws NotFoundException.
 */
package app.dratatra;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/***
Detects the corner points of the white-bordered region around a start point of a bit matrix.
***/
public final class QrCornerDetector {

  private final BitMatrix image;

  private final int top;

  private final int left;

  private final int bottom;

  private final int right;

  private final int height;

  private final int width;

  public QrCornerDetector(BitMatrix image) throws NotFoundException {
    // Default start is the image centre with an initial box of 10 pixels.
    this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
  }

  public QrCornerDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {

    this.image = image;

    int height = image.getHeight();

    int width = image.getWidth();

    // For a 100 by 80 image with the defaults, halfSize is 5, x is 50 and y is 40, giving top 45,
    // left 55, bottom 35 and right 45. These pass the bounds check below.
    int halfSize = initSize / 2;

    this.top = x - halfSize;

    this.left = x + halfSize;

    this.bottom = y - halfSize;

    this.right = y + halfSize;

    this.height = height;

    this.width = width;

    // Fails early when the initial box does not fit inside the image.
    if (this.bottom < 0 || this.top < 0 || this.right >= height || this.left >= width) {

      throw NotFoundException.getNotFoundInstance();

    }

  }

  /***
  Grows a box from the start point until its borders hold no black pixel, then returns its corner points.
  ***/
  public ResultPoint[] detectCorners() throws NotFoundException {

    int left = this.top;

    int right = this.left;

    int bottom = this.bottom;

    int top = this.right;

    boolean leftInit = false;

    boolean rightInit = false;

    boolean bottomInit = false;

    boolean topInit = false;

    boolean finished = false;

    boolean sizeExceeded = false;

    // Each pass grows the right, top, bottom-index and left sides in turn. A side that found black
    // clears finished, so the loop repeats until a pass moves nothing.
    while (!finished) {

      finished = true;

      boolean found = true;

      // Until black has been seen on this side, the side keeps moving outward even over clear
      // columns. After that, it advances only while the column holds black and stops at the first
      // clear one.
      while ((found || !rightInit) && right < this.width) {

        // With rotate false, this scans the column at x = right from y = bottom to top.
        found = scanForBlack(bottom, top, right, false);

        if (found) {

          right++;

          rightInit = true;

          finished = false;

        } else {

          if (!rightInit) {

            right++;

          }

        }

      }

      // Reaching an image edge on any side sets sizeExceeded and ends the search with
      // NotFoundException.
      if (right < this.width) {

        found = true;

        while ((found || !bottomInit) && top < this.height) {

          found = scanForBlack(left, right, top, true);

          if (found) {

            top++;

            bottomInit = true;

            finished = false;

          } else {

            if (!bottomInit) {

              top++;

            }

          }

        }

        if (top < this.height) {

          found = true;

          while ((found || !leftInit) && left >= 0) {

            found = scanForBlack(bottom, top, left, false);

            if (found) {

              left--;

              leftInit = true;

              finished = false;

            } else {

              if (!leftInit) {

                left--;

              }

            }

          }

          if (left >= 0) {

            found = true;

            while ((found || !topInit) && bottom >= 0) {

              found = scanForBlack(left, right, bottom, true);

              if (found) {

                bottom--;

                topInit = true;

                finished = false;

              } else {

                if (!topInit) {

                  bottom--;

                }

              }

            }

            if (bottom < 0) {

              sizeExceeded = true;

              break;

            }

          } else {

            sizeExceeded = true;

            break;

          }

        } else {

          sizeExceeded = true;

          break;

        }

      } else {

        sizeExceeded = true;

        break;

      }

    }

    if (sizeExceeded) {

      throw NotFoundException.getNotFoundInstance();

    }

    // The box width bounds all four diagonal searches, including the ones that run along the
    // height.
    int diff = right - left;


    ResultPoint firstCorner = null;

    // At step i, the line runs from i pixels inside one edge to i pixels along the other, cutting
    // the corner at (left, top). Growing i moves the line inward until it meets black.
    for (int i = 1; firstCorner == null && i < diff; i++) {

      firstCorner = findBlackAlongLine(left, top - i, left + i, top);

    }

    if (firstCorner == null) {

      throw NotFoundException.getNotFoundInstance();

    }

    ResultPoint lastCorner = null;

    for (int i = 1; lastCorner == null && i < diff; i++) {

      lastCorner = findBlackAlongLine(left, bottom + i, left + i, bottom);

    }

    if (lastCorner == null) {

      throw NotFoundException.getNotFoundInstance();

    }

    ResultPoint leftMostCorner = null;

    for (int i = 1; leftMostCorner == null && i < diff; i++) {

      leftMostCorner = findBlackAlongLine(right, bottom + i, right - i, bottom);

    }

    if (leftMostCorner == null) {

      throw NotFoundException.getNotFoundInstance();

    }

    ResultPoint rightMostCorner = null;

    for (int i = 1; rightMostCorner == null && i < diff; i++) {

      rightMostCorner = findBlackAlongLine(right, top - i, right - i, top);

    }

    if (rightMostCorner == null) {

      throw NotFoundException.getNotFoundInstance();

    }

    // Arguments are the hits at (right, top), (left, top), (right, bottom) and (left, bottom).
    return offsetCorners(rightMostCorner, firstCorner, leftMostCorner, lastCorner);

  }

  private ResultPoint[] offsetCorners(ResultPoint a, ResultPoint b, ResultPoint c, ResultPoint d) {

    float ax = a.getX();

    float ay = a.getY();

    float bx = b.getX();

    float by = b.getY();

    float cx = c.getX();

    float cy = c.getY();

    float dx = d.getX();

    float dy = d.getY();

    // Chooses by which half holds point a. For width 100, a.x of 40 takes this branch and 60 takes
    // the other. Both return d, b, c, a in that order, each moved one pixel but with different
    // signs.
    if (ax < this.width / 2.0f) {

      return new ResultPoint[]{

              new ResultPoint(dx - 1.0f, dy + 1.0f),

              new ResultPoint(bx + 1.0f, by + 1.0f),

              new ResultPoint(cx - 1.0f, cy - 1.0f),

              new ResultPoint(ax + 1.0f, ay - 1.0f)

      };

    }

    return new ResultPoint[]{

            new ResultPoint(dx + 1.0f, dy + 1.0f),

            new ResultPoint(bx + 1.0f, by - 1.0f),

            new ResultPoint(cx - 1.0f, cy + 1.0f),

            new ResultPoint(ax - 1.0f, ay - 1.0f)

    };

  }


  /**
   * BitMatrix.get takes x then y. With rotate true, this scans the row at y = constant from
   * initiaPos to finalPos; otherwise it scans the column at x = constant.
   */
  private boolean scanForBlack(int initiaPos, int finalPos, int constant, boolean rotate) {

    if (rotate) {

      for (int y = initiaPos; y <= finalPos; y++) {

        if (this.image.get(y, constant)) {

          return true;

        }

      }

    } else {

      for (int x = initiaPos; x <= finalPos; x++) {

        if (this.image.get(constant, x)) {

          return true;

        }

      }

    }

    return false;

  }


  private ResultPoint findBlackAlongLine(float startX, float startY, float stopX, float stopY) {

    // The corner loops start at i = 1, so the distance is at least about 1.41 and the length is at
    // least 1, which keeps the division below nonzero.
    int length = MathUtils.round(MathUtils.distance(startX, startY, stopX, stopY));

    float vecX = (stopX - startX) / length;

    float vecY = (stopY - startY) / length;

    // Steps stop before index length, so the stop point itself is never tested. With length 1,
    // only the start point is checked.
    for (int i = 0; i < length; i++) {

      int x = MathUtils.round(startX + i * vecX);

      int y = MathUtils.round(startY + i * vecY);

      if (this.image.get(x, y)) {

        return new ResultPoint(x, y);

      }

    }

    return null;

  }

}
