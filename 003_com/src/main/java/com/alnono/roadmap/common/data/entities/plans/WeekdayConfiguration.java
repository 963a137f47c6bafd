package com.alnono.roadmap.common.data.entities.plans;

/**
 * The working days of a week, Monday first, also held as an integer bit mask (bit 0 = Monday).
 */
public interface WeekdayConfiguration {

    /**
     * 0x1F sets bits 0 to 4, Monday to Friday.
     */
    WeekdayConfiguration MON_TO_FRI = new Mask(0x1F);

    int toInteger();

    boolean[] getMondayStartingBooleans();

    int getWorkingDaysCount();

    class Mask implements WeekdayConfiguration {

        private final int mask;

        public Mask(int mask) {
            this.mask = mask;
        }

        @Override
        public int toInteger() {
            return mask;
        }

        @Override
        public boolean[] getMondayStartingBooleans() {
            boolean[] days = new boolean[7];
            // Index i takes bit i, so index 0 is Monday; bits above 6 are ignored.
            for (int i = 0; i < 7; i++) {
                days[i] = (mask & (1 << i)) != 0;
            }
            return days;
        }

        @Override
        public int getWorkingDaysCount() {
            // Only the low seven bits count. For example 0x41 sets Monday and Sunday and gives 2.
            return Integer.bitCount(mask & 0x7F);
        }
    }
}
