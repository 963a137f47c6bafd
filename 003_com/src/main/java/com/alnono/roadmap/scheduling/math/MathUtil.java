package com.alnono.roadmap.scheduling.math;

import java.util.List;

final class MathUtil {
    private MathUtil() {
    }

    /**
     * All ways to pick one element of each list, as rows of element indices (the last list varies fastest).
     */
    static int[][] generateAllCombinationsAsMatrix(List<? extends List<?>> lists) {
        int count = 1;
        for (List<?> list : lists) {
            count *= list.size();
        }
        int[][] matrix = new int[count][lists.size()];
        for (int row = 0; row < count; row++) {
            int rest = row;
            for (int column = lists.size() - 1; column >= 0; column--) {
                int size = lists.get(column).size();
                matrix[row][column] = rest % size;
                rest /= size;
            }
        }
        return matrix;
    }
}
