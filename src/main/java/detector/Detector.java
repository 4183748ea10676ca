/*
 * Locates a roughly rectangular symbol in a binary image and samples it into a module grid. detect
 * runs fixed stages: WhiteRectangleDetector supplies four points, sortCorners and rotateCorners
 * reorder them by black/white transitions along edges, findFourthCorner replaces the last point
 * with an estimate, expandCorners enlarges the shape, and sampleGrid maps it onto a grid sized
 * from transition counts. Most decisions rest on countTransitions walking the shared image. A
 * stage that cannot place the symbol inside the image ends in NotFoundException.
 */
package detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class Detector {

    private final BitMatrix image;
    private final WhiteRectangleDetector finder;

    /**
     * The WhiteRectangleDetector constructor may itself throw NotFoundException, so construction
     * can fail before detect runs.
     */
    public Detector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.finder = new WhiteRectangleDetector(image);
    }

    // Estimates the missing corner from the module spacing along the two known edges.
    private ResultPoint findFourthCorner(ResultPoint[] corner) {
        ResultPoint corner0 = corner[0], corner1 = corner[1], corner2 = corner[2], corner3 = corner[3];
        // t_v1 steps from corner0 toward corner1 by 1/(4(n+1)+1) of that edge, where n is the
        // corner1-to-corner3 count. t_v2 steps from corner2 toward corner1 using the
        // corner0-to-corner3 count. Example: n = 3 gives a step of 1/17.
        int transition_v1 = countTransitions(corner0, corner3);
        int transition_v2 = countTransitions(corner1, corner3);
        ResultPoint t_v1 = extrapolatePoint(corner0, corner1, ((transition_v2 + 1) << 2));
        ResultPoint t_v2 = extrapolatePoint(corner2, corner1, ((transition_v1 + 1) << 2));
        int t1_transitions = countTransitions(t_v1, corner3);
        int t2_transitions = countTransitions(t_v2, corner3);
        // Each candidate moves corner3 by a transition-sized fraction of a known edge: t1 along
        // corner1→corner2 and t2 along corner1→corner0. Example: edge (40, 0) with 9 transitions
        // shifts corner3 by (4, 0).
        ResultPoint t1 = new ResultPoint(corner3.getX() + (corner2.getX() - corner1.getX()) / (t1_transitions + 1),
                corner3.getY() + (corner2.getY() - corner1.getY()) / (t1_transitions + 1));
        ResultPoint t2 = new ResultPoint(corner3.getX() + (corner0.getX() - corner1.getX()) / (t2_transitions + 1),
                corner3.getY() + (corner0.getY() - corner1.getY()) / (t2_transitions + 1));
        // If only one candidate is inside the image, it wins. If neither is, null makes detect
        // throw. Otherwise the candidate with more transitions from the two probe points wins, and
        // a tie goes to t2.
        boolean t1_inImage = isInImage(t1);
        boolean t2_inImage = isInImage(t2);
        if (!t1_inImage) {
            if (t2_inImage) {
                return t2;
            } else {
                return null;
            }
        }
        if (!t2_inImage) {
            return t1;
        }
        int t1_distance = countTransitions(t_v1, t1) + countTransitions(t_v2, t1);
        int t2_distance = countTransitions(t_v1, t2) + countTransitions(t_v2, t2);
        if (t1_distance > t2_distance) {
            return t1;
        } else {
            return t2;
        }
    }

    // Orders the corners so that the edge with the fewest transitions comes first.
    private ResultPoint[] sortCorners(ResultPoint[] corner) {
        ResultPoint corner0 = corner[0], corner1 = corner[1], corner3 = corner[3], corner2 = corner[2];
        // Edges are counted around the cycle 0-1, 1-3, 3-2, 2-0, and top_left_corner and then
        // bottom_right_corner carry the running minimum. The chosen rotation puts the smallest
        // edge between res[1] and res[2]; for example, if 1-3 is smallest, res is {0, 1, 3, 2}.
        // Strict comparisons let the earlier edge win a tie.
        int top_left_corner = countTransitions(corner0, corner1);
        int top_right_corner = countTransitions(corner1, corner3);
        int bottom_right_corner = countTransitions(corner3, corner2);
        int bottom_left_corner = countTransitions(corner2, corner0);
        ResultPoint[] res = new ResultPoint[]{corner2, corner0, corner1, corner3};
        if (top_left_corner > top_right_corner) {
            res[0] = corner0;
            res[1] = corner1;
            res[2] = corner3;
            res[3] = corner2;
            top_left_corner = top_right_corner;
        }
        if (top_left_corner > bottom_right_corner) {
            res[0] = corner1;
            res[1] = corner3;
            res[2] = corner2;
            res[3] = corner0;
        } else {
            bottom_right_corner = top_left_corner;
        }
        if (bottom_right_corner > bottom_left_corner) {
            res[0] = corner3;
            res[1] = corner2;
            res[2] = corner0;
            res[3] = corner1;
        }
        return res;
    }

    private ResultPoint[] rotateCorners(ResultPoint[] corner) {
        ResultPoint corner0 = corner[0], corner1 = corner[1], corner2 = corner[2], corner3 = corner[3];
        // Probes a short step from corner1 and corner2 toward each other, with the step sized by
        // the corner0-to-corner3 count, and counts transitions back to corner0 and corner3. Fewer
        // transitions on the corner1 side keeps the order; otherwise, including a tie, the array
        // rotates left by one. The passed array is overwritten and returned.
        int transition = countTransitions(corner0, corner3);
        ResultPoint t_v1 = extrapolatePoint(corner1, corner2, ((transition + 1) << 2));
        ResultPoint t_v2 = extrapolatePoint(corner2, corner1, ((transition + 1) << 2));
        int t_v1_transitions = countTransitions(t_v1, corner0);
        int t_v2_transitions = countTransitions(t_v2, corner3);
        if (t_v1_transitions < t_v2_transitions) {
            corner[0] = corner0;
            corner[1] = corner1;
            corner[2] = corner2;
            corner[3] = corner3;
        } else {
            corner[0] = corner1;
            corner[1] = corner2;
            corner[2] = corner3;
            corner[3] = corner0;
        }
        return corner;
    }

    private boolean isInImage(ResultPoint r) {
        // A point with y exactly 0 counts as outside, while x = 0 counts as inside.
        return r.getX() >= 0 && r.getX() < image.getWidth() && r.getY() > 0 && r.getY() < image.getHeight();
    }

    /**
     * A coordinate equal to the center moves in the positive direction.
     */
    private static ResultPoint offsetFromCenter(ResultPoint point, float CenterX, float CenterY) {
        float x = point.getX();
        float y = point.getY();
        float o_x;
        if (x < CenterX) {
            o_x = x - 1.0f;
        } else {
            o_x = x + 1.0f;
        }
        float o_y;
        if (y < CenterY) {
            o_y = y - 1.0f;
        } else {
            o_y = y + 1.0f;
        }
        ResultPoint offsetPoint = new ResultPoint(o_x, o_y);
        return offsetPoint;
    }

    private static BitMatrix sampleGrid(BitMatrix image, ResultPoint top_left, ResultPoint right,
                                        ResultPoint bottom_right, ResultPoint left, int dimension_x, int dimension_y) throws NotFoundException {

        // Cell centers (0.5 offsets) map to the quadrilateral: top_left to the first cell, the
        // point passed as left to the end of the first row, bottom_right to the last cell and
        // right to the start of the last row. Grid x therefore runs toward left and grid y toward
        // right.
        GridSampler sampler =
                GridSampler.getInstance();
        BitMatrix bits = sampler.sampleGrid(
                image,
                dimension_x, dimension_y,
                0.5f, 0.5f,
                dimension_x - 0.5f, 0.5f,
                dimension_x - 0.5f, dimension_y - 0.5f,
                0.5f, dimension_y - 0.5f,
                top_left.getX(), top_left.getY(),
                left.getX(), left.getY(),
                bottom_right.getX(), bottom_right.getY(),
                right.getX(), right.getY());

        return bits;
    }

    private static ResultPoint extrapolatePoint(ResultPoint a, ResultPoint b, int transition) {
        // The result lies a fraction 1/(transition+1) of the way from a to b. Example: a = (0, 0),
        // b = (10, 20) and transition 4 give (2, 4).
        float x = b.getX() - a.getX();
        float y = b.getY() - a.getY();
        x = x / (transition + 1);
        y = y / (transition + 1);
        ResultPoint extrapolatedPoint = new ResultPoint(a.getX() + x, a.getY() + y);
        return extrapolatedPoint;
    }

    // Pushes the corners outward by one pixel and half a module so the sampled grid covers the whole symbol.
    private ResultPoint[] expandCorners(ResultPoint[] corner) {
        ResultPoint corner0 = corner[0], corner1 = corner[1], corner2 = corner[2], corner3 = corner[3];
        int transition_v1 = countTransitions(corner0, corner3);
        ResultPoint t_v1 = extrapolatePoint(corner0, corner1, ((countTransitions(corner2, corner3) + 1) << 2));
        ResultPoint t_v2 = extrapolatePoint(corner2, corner1, ((transition_v1 + 1) << 2));
        // Both counts are incremented and then rounded up to even, so 6 becomes 8 and 7 also
        // becomes 8.
        int t_v1_transitions = countTransitions(t_v1, corner3) + 1;
        int t_v2_transitions = countTransitions(t_v2, corner3) + 1;
        if ((t_v1_transitions & 1) == 1) {
            t_v1_transitions += 1;
        }
        if ((t_v2_transitions & 1) == 1) {
            t_v2_transitions += 1;
        }
        float average_x = (corner0.getX() + corner1.getX() + corner2.getX() + corner3.getX()) / 4.0f;
        float average_y = (corner0.getY() + corner1.getY() + corner2.getY() + corner3.getY()) / 4.0f;
        ResultPoint offset_corner0 = offsetFromCenter(corner0, average_x, average_y);
        ResultPoint offset_corner1 = offsetFromCenter(corner1, average_x, average_y);
        ResultPoint offset_corner2 = offsetFromCenter(corner2, average_x, average_y);
        ResultPoint offset_corner3 = offsetFromCenter(corner3, average_x, average_y);
        ResultPoint ET_corner0, ET_corner1, ET_corner2, ET_corner3;
        // Each final corner takes two short steps from its offset corner, first toward one other
        // corner and then toward another. ET_corner1's first value only seeds ET_corner0 and is
        // recomputed below.
        ET_corner1 = extrapolatePoint(offset_corner0, offset_corner1, t_v2_transitions << 2);
        ET_corner0 = extrapolatePoint(ET_corner1, offset_corner3, t_v1_transitions << 2);
        ET_corner2 = extrapolatePoint(offset_corner1, offset_corner0, t_v2_transitions << 2);
        ET_corner2 = extrapolatePoint(ET_corner2, offset_corner2, t_v1_transitions << 2);
        ET_corner3 = extrapolatePoint(offset_corner2, offset_corner3, t_v2_transitions << 2);
        ET_corner3 = extrapolatePoint(ET_corner3, offset_corner1, t_v1_transitions << 2);
        ET_corner1 = extrapolatePoint(offset_corner3, offset_corner2, t_v2_transitions << 2);
        ET_corner1 = extrapolatePoint(ET_corner1, offset_corner0, t_v1_transitions << 2);
        // Index i of the result is built from offset_corner i.
        return new ResultPoint[]{ET_corner0, ET_corner2, ET_corner3, ET_corner1};
    }

    // Walks the line between two points (Bresenham) and counts black/white changes.
    private int countTransitions(ResultPoint a, ResultPoint b) {
        // Coordinates are truncated to int. The first deltaX/deltaY pair holds the y and x spans
        // only to test steepness. A steep line swaps axes so the loop steps along the longer span,
        // and the image lookups swap back. The end pixel is not visited. Example: black, black,
        // white, black, end gives 2 transitions.
        int x1 = (int) a.getX();
        int y1 = (int) a.getY();
        int x2 = (int) b.getX();
        int y2 = (int) b.getY();
        int temp;
        int deltaX = Math.abs(y2 - y1);
        int deltaY = Math.abs(x2 - x1);
        boolean Steep = deltaX > deltaY;
        if (Steep) {
            temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
        }
        deltaX = Math.abs(x2 - x1);
        deltaY = Math.abs(y2 - y1);
        int error = -deltaX / 2;
        int y_step;
        if (y1 < y2) {
            y_step = 1;
        } else {
            y_step = -1;
        }
        int x_step;
        if (x1 < x2) {
            x_step = 1;
        } else {
            x_step = -1;
        }
        int transition = 0, x = x1, y = y1;
        // The first pixel seeds the comparison color, so the start itself never counts as a
        // transition.
        boolean IsBlack, black_not_recorded = image.get(Steep ? y : x, Steep ? x : y);
        for (; x != x2; x += x_step) {
            IsBlack = image.get(Steep ? y : x, Steep ? x : y);
            if (IsBlack != black_not_recorded) {
                transition++;
                black_not_recorded = IsBlack;
            }
            error += deltaY;
            if (error > 0) {
                if (y == y2) {
                    break;
                }
                y += y_step;
                error -= deltaX;
            }
        }
        return transition;
    }

    public DetectorResult detect() throws NotFoundException {
        ResultPoint[] corner = finder.detect();
        corner = sortCorners(corner);
        corner = rotateCorners(corner);
        ResultPoint fourthCorner = findFourthCorner(corner);
        if (fourthCorner == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        corner[3] = fourthCorner;
        corner = expandCorners(corner);
        // Truncation happens before the bounds test, so -0.5 becomes 0 and passes.
        for (ResultPoint p : corner) {
            int px = (int) p.getX();
            int py = (int) p.getY();
            if (px < 0 || px >= image.getWidth() || py < 0 || py >= image.getHeight()) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        ResultPoint top_left = corner[0], top_right = corner[1], bottom_right = corner[2], bottom_left = corner[3];
        // Each count is incremented and rounded up to even, so 11 transitions give 12 and 12 give
        // 14.
        int dimension_top = countTransitions(top_left, bottom_left) + 1;
        int dimension_right = countTransitions(bottom_right, bottom_left) + 1;
        if ((dimension_top & 1) == 1) {
            dimension_top += 1;
        }
        if ((dimension_right & 1) == 1) {
            dimension_right += 1;
        }
        // Nearly square symbols are sampled as exact squares.
        if (dimension_top << 2 < dimension_right * 7 && dimension_right << 2 < dimension_top * 7) {
            // The test requires a ratio below 7/4: 12 and 14 become 14×14, while 10 and 20 stay as
            // they are (80 is not below 70).
            int larger = Math.max(dimension_top, dimension_right);
            dimension_right = larger;
            dimension_top = larger;
        }
        // dimension_top becomes the grid width, and the returned corners are the expanded ones
        // rather than the finder's points.
        BitMatrix bits = sampleGrid(image, top_left, top_right, bottom_right, bottom_left,
                dimension_top, dimension_right);
        return new DetectorResult(bits, new ResultPoint[]{top_left, top_right, bottom_right, bottom_left});
    }

}
