/*
 * Holds fixed int data for the rest of the package: per-level parameter arrays indexed 0 to 2, and
 * nested tables whose rows are picked by one index and whose columns by another. AnimationPlayer
 * takes flagTable, typeTable or pathTable for variants 1, 2 and 3, keeps references to rows 0, 1
 * and 2, and then drops its AnimationTables instance, so each of those three tables needs at least
 * three rows. Every value is a literal set when the object is built; nothing here is computed.
 */
package bone;

/**
 * Instance field initializers run on each construction, so every new AnimationTables gets its own
 * fresh arrays, and a change made through one instance is not seen by another.
 */
public class AnimationTables {
   
    /* parameters */
    
    int[] startX = new int[] { 24, 19, 1158 };
    /**
     * startX, startY, viewStartX, viewStartY, ladderTiles and mapSizes each hold three
     * entries. Keep them the same length so one index reads a matching entry from each.
     */
    int[] startY = new int[] { 396, 384, 72 };   
    int[] viewStartX = new int[] { 24, 30, 98 };
    int[] viewStartY = new int[] { 72, 60, 72 };
    int[] ladderTiles = new int[] {10, 10, -15};
    /**
     * Each pair's first value exceeds the startX entry at the same index and its second exceeds
     * the startY entry. For example, index 2 starts at 1158, 72, which lies inside 1200 by 360.
     */
    int[][] mapSizes = new int[][] {{1500, 408}, {1488, 408}, {1200, 360}};
    
    /* animation tables */
    
    int[] offsetTable = new int[] {
    		0,  0, -3, -9,  0,  0, -7,  0,
    		0,  0,  0,  0,-22,  0,  0,  0,
    		0,  0,  6,  0,  0,  0,  0,  0,
    		-15,-17, 0,  0,  0,  0};
    
    /**
     * Nine rows of differing lengths, with every entry between 0 and 21. Row 0 is by far the
     * longest, while rows 1 to 8 hold two to eleven entries each.
     */
    int[][] indexTable = new int[][] {
    		new int[] { 0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0, 
    				  0,  0,  0,  0,  1,  2,  2,  2,  3,  4,  5,  6,  7,  8,  9, 10, 
                     11, 11, 11,  0,  0,  0,  0,  0,  0,  0,  0,  1,  2,  3,  4,  5, 
                      6,  7,  8,  9, 10, 11,  0,  0},
    		new int[] {17, 18, 19, 18},
    		new int[] {1, 0},
    		new int[] {11, 12, 12, 12, 12},
    		new int[] {12, 13, 14, 14, 14, 15, 15, 15, 15, 15, 15},
    		new int[] {16, 16, 0},
    		new int[] {18, 18, 18, 18, 18},
    		new int[] {20, 20},
    		new int[] {1,  2, 16, 21}
    		};
    
    /**
     * AnimationPlayer uses row 0 for stand, row 1 cycled for walk and row 2 for dead; stand and
     * dead read only the first entry. With this table (variant 1), selecting walk sets the step
     * count to 8, and the walk shows 1 through 8 before wrapping to index 0 and showing 1 again.
     */
    int[][] flagTable = new int[][] {
    		new int[] {1},
    		new int[] {1,2,3,4,5,6,7,8},
    		new int[] {0}
    		};
    
    /**
     * Variant 2's walk cycles the six values 0 to 5. The stand value 0 equals the first walk
     * value, and dead shows 7.
     */
    int[][] typeTable = new int[][] {
    		new int[] {0},
    		new int[] {0,1,2,3,4,5},
    		new int[] {7}
    		};
    
    /**
     * For variant 3, AnimationPlayer moves offset by -8 when the walk index reaches 4 and back by
     * 8 when it reaches 5, so row 1 needs at least six entries for both shifts to happen. With
     * five entries the index would wrap from 4 to 0 and leave the 8 in pendingOffset until stand
     * or dead mode restores it.
     */
    int[][] pathTable = new int[][] {
    		new int[] {0},
    		new int[] {1, 2, 3, 4, 6, 5},
    		new int[] {7},
    		new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6},
    		new int[] {5, 0}
    		};
    
    /**
     * Five rows whose values run from 0 to 4. Rows 1 and 3 rise from 2 to 4 and fall to 0, and
     * rows 0 and 2 hold the pair 3, 4.
     */
    int[][] directionTable = new int[][] {
    		new int[] {3, 4},
    		new int[] {2, 3, 4, 3, 2, 1, 0},
    		new int[] {3, 4},
    		new int[] {2, 3, 4, 3, 2, 1, 0},
    		new int[] {2}
    		};
    
    /**
     * The four logoFrame tables each hold a single row with one entry, so the only valid row and
     * column pair is 0, 0.
     */
    int[][] logoFrameX = new int[][] {new int[] {0}};
    int[][] logoFrameY = new int[][] {new int[] {0}};
    int[][] logoFrameWidth = new int[][] {new int[] {120}};
    int[][] logoFrameHeight = new int[][] {new int[] {35}};
    
    /**
     * spriteFrameX, spriteFrameY, spriteFrameWidth and spriteFrameHeight all have eight rows of
     * lengths 22, 9, 9, 8, 4, 4, 5 and 8. Edit them together so entries at the same row and column
     * stay aligned.
     */
    int[][] spriteFrameX = new int[][] {
    		new int[] { 0, 24, 48, 72, 97,122,144,170,196,218,238,  0,
    				   22, 48, 73, 98,122,147,176,204,234,255},
    		new int[] { 0, 25, 55, 76,105,138,168,190,220},
    		new int[] { 0, 14, 28, 41, 54, 68, 82, 95,108},
    		new int[] { 0, 23, 46, 68,  1, 22, 44, 65},
    		new int[] { 0, 35, 64, 93},
    		new int[] { 0, 12, 24, 36},
    		new int[] { 0, 15, 28, 45, 58},
    		new int[] { 0, 32, 32, 32,  7,  0,  9,  0}
    		};
    
    /**
     * In row 0 the X values climb and then restart at column 11, where Y rises from 2 to 34. Row 3
     * does the same at column 4, where Y jumps from 0 to 16, so a row's columns are not ordered
     * along one line.
     */
    int[][] spriteFrameY = new int[][] {
    		new int[] {3, 3, 2, 4, 0, 0, 0, 2, 2, 2, 2, 34, 30, 29, 29, 30, 1, 35, 38, 38, 29, 42},
    		new int[] {9, 4, 0, 2, 9, 3, 0, 4, 10},
    		new int[] {0, 0, 0, 0, 0, 0, 2, 8, 15},
    		new int[] {0, 0, 0, 0, 16, 16, 15, 19},
    		new int[] {0, 0, 0, 0},
    		new int[] {0, 0, 0, 0},
    		new int[] {2, 0, 11, 6, 6},
    		new int[] {0, 0, 37, 56, 41, 52, 58, 64}
    		};
    
    int[][] spriteFrameWidth = new int[][] {
    		new int[] {24, 24, 24, 25, 24, 22, 26, 26, 22, 19, 20, 21, 25, 25, 24, 24, 25, 29, 28, 29, 20, 33},
    		new int[] {25, 30, 21, 29, 33, 30, 22, 30, 32},
    		new int[] {14, 14, 13, 13, 14, 14, 13, 13, 14},
    		new int[] {23, 23, 22, 23, 22, 21, 21, 23},
    		new int[] {35, 29, 29, 36},
    		new int[] {12, 12, 12, 12},
    		new int[] {15, 13, 17, 13, 14},
    		new int[] {32, 30, 27, 27, 18, 32, 14, 32}
    		};
    
    int[][] spriteFrameHeight = new int[][] {
    		new int[] {26, 26, 27, 25, 29, 29, 29, 27, 27, 27, 27, 26, 30, 31, 31, 30, 19, 25, 22, 22, 31, 12},
    		new int[] {27, 32, 36, 34, 27, 33, 36, 22, 26},
    		new int[] {20, 20, 20, 20, 20, 20, 19, 13, 6},
    		new int[] {15, 15, 15, 15, 14, 14, 15, 11},
    		new int[] {15, 15, 15, 15},
    		new int[] {12, 12, 12, 12},
    		new int[] {19, 21, 10, 15, 14},
    		new int[] {41, 37, 19, 14, 11, 6, 6, 7}
    		};
    
    /**
     * Three rows, one per level index, each a flat run of four-value groups that must be read four
     * at a time. The first value of every group is 0 and the second is one of 0, 1, 2, 3 or 5. The
     * last two stay below the width and height in mapSizes at the same index, e.g. row 0's largest
     * values, 1476 and 384, are under 1500 and 408.
     */
    int[][] obstacleTable = new int[][] {
    		new int[] {
    				0, 0, 300, 288, 
    				0, 0, 1476, 48, 
    				0, 0, 1452, 312, 
    				0, 1, 252, 228, 
    				0, 1, 696, 204, 
    				0, 1, 1320, 312, 
    				0, 1, 280, 288, 
    				0, 2, 564, 48,
    				0, 3, 1008, 108, 
    				0, 5, 96, 156, 
    				0, 5, 84, 168, 
    				0, 5, 96, 168, 
    				0, 5, 108, 168, 
    				0, 5, 96, 180, 
    				0, 5, 96, 192, 
    				0, 5, 276, 96, 
    				0, 5, 288, 96, 
    				0, 5, 300, 96, 
    				0, 5, 312, 96,
    				0, 5, 324, 96,
    				0, 5, 432, 84, 
    				0, 5, 420, 108, 
    				0, 5, 432, 132,
    				0, 5, 444, 108, 
    				0, 5, 180, 324,
    				0, 5, 192, 324,
    				0, 5, 204, 324,
    				0, 5, 216, 324, 
    				0, 5, 612, 216, 
    				0, 5, 624, 216, 
    				0, 5, 636, 216, 
    				0, 5, 588, 384, 
    				0, 5, 600, 384, 
    				0, 5, 612, 384, 
    				0, 5, 996, 72,
    				0, 5, 1008, 72,
    				0, 5, 1020, 72,
    				0, 5, 996, 84, 
    				0, 5, 1008, 84,
    				0, 5, 1020, 84,
    				0, 5, 996, 96,
    				0, 5, 1008, 96,
    				0, 5, 1020, 96,
    				0, 5, 1368, 120,
    				0, 5, 1368, 132
    				},
    		new int[] {
    				0, 5, 61, 252, 
    				0, 5, 72, 239,
    				0, 5, 84, 252, 
    				0, 5, 229, 120, 
    				0, 5, 230, 113, 
    				0, 5, 230, 144, 
    				0, 5, 240, 120, 
    				0, 5, 240, 131, 
    				0, 5, 240, 144, 
    				0, 5, 397, 49, 
    				0, 5, 420, 49, 
    				0, 5, 408, 49, 
    				0, 5, 984, 133, 
    				0, 5, 997, 133, 
    				0, 5, 1009, 133, 
    				0, 5, 997, 121, 
    				0, 5, 960, 273, 
    				0, 5, 972, 228, 
    				0, 5, 985, 204, 
    				0, 5, 1188, 252, 
    				0, 5, 1201, 252, 
    				0, 5, 1213, 252, 
    				0, 5, 1285, 72, 
    				0, 5, 1296, 72, 
    				0, 5, 1309, 72, 
    				0, 5, 1296, 60, 
    				0, 5, 1318, 192, 
    				0, 5, 1405, 192, 
    				0, 5, 1416, 192, 
    				0, 5, 1391, 287, 
    				0, 3, 12, 144, 
    				0, 2, 1044, 229, 
    				0, 1, 1240, 252, 
    				0, 1, 12, 253,
    				0, 0, 467, 107,
    				0, 0, 1140, 288, 
    				0, 0, 1380, 72
    				},
    		new int[] {
    				0, 0, 12, 48, 
    				0, 0, 120, 168, 
    				0, 0, 948, 132, 
    				0, 1, 240, 156, 
    				0, 1, 768, 204, 
    				0, 2, 408, 96, 
    				0, 3, 648, 36, 
    				0, 5, 108, 72, 
    				0, 5, 120, 72, 
    				0, 5, 84, 168, 
    				0, 5, 96, 168,
    				0, 5, 36, 288, 
    				0, 5, 48, 288, 
    				0, 5, 252, 168, 
    				0, 5, 276, 288, 
    				0, 5, 288, 288, 
    				0, 5, 420, 96, 
    				0, 5, 432, 96,
    				0, 5, 456, 288, 
    				0, 5, 468, 288, 
    				0, 5, 612, 36, 
    				0, 5, 624, 36, 
    				0, 5, 588, 216, 
    				0, 5, 588, 228, 
    				0, 5, 588, 240, 
    				0, 5, 744, 48, 
    				0, 5, 756, 48, 
    				0, 5, 924, 132, 
    				0, 5, 780, 204, 
    				0, 5, 756, 288, 
    				0, 5, 768, 288, 
    				0, 5, 900, 312, 
    				0, 5, 912, 312, 
    				0, 5, 1032, 108,
    				0, 5, 1032, 120, 
    				0, 5, 1128, 180, 
    				0, 5, 1140, 180}
    		};
    
    /**
     * Flat runs of seven-value groups: 10, 11 and 13 groups in rows 0, 1 and 2. In every group the
     * fourth value is below the fifth, e.g. 60 and 84 in the first group. The last two values are
     * 10 and 3 in rows 0 and 1 but 10 and 4 in row 2.
     */
    int[][] enemyTable = new int[][] {
    		new int[] {
    				0, 2, 240, 60, 84, 10, 3, 
    				0, 2, 108, 276, 348, 10, 3, 
    				0, 1, 240, 300, 384, 10, 3, 
    				0, 2, 144, 468, 516, 10, 3, 
    				0, 2, 276, 588, 660, 10, 3, 
    				0, 1, 384, 924, 1032, 10, 3, 
    				0, 2, 384, 1056, 1164, 10, 3, 
    				0, 2, 1134, 1188, 1296, 10, 3, 
    				0, 1, 384, 882, 1452, 10, 3, 
    				0, 2, 216, 1344, 1452, 10, 3
    				},
    		new int[] {
    				0, 1, 263, 35, 143, 10,3,
    				0, 1, 263, 671, 767, 10,3,
    				0, 1, 263, 1151, 1244, 10,3,
    				0, 1, 299, 1355, 1416, 10,3,
    				0, 2, 394, 120, 216, 10,3,
    				0, 2, 262, 311, 396, 10,3,
    				0, 2, 384, 992, 1031, 10,3,
    				0, 2, 144, 912, 1031, 10,3,
    				0, 3, 158, 24, 83, 10,3,
    				0, 3, 396, 300, 409, 10,3,
    				0, 3, 75, 335, 407, 10,3
    				
    				},
    		new int[] {
    				0, 1, 120, 408, 528, 10, 4,
    				0, 1, 192, 240, 348, 10, 4,
    				0, 1, 312, 12, 120, 10, 4,
    				0, 1, 288, 144, 252, 10, 4,
    				0, 1, 156, 828, 948, 10, 4,
    				0, 1, 72, 696, 840, 10, 4,
    				0, 1, 336, 900, 984, 10, 4,
    				0, 2, 72, 12, 84, 10, 4,
    				0, 2, 192, 12, 120, 10, 4,
    				0, 2, 60, 516, 648, 10, 4,
    				0, 2, 228, 768, 964, 10, 4,
    				0, 2, 312, 756, 964, 10, 4,
    				0, 2, 336, 1092, 1188, 10, 4
    		}
    		};
    
    /**
     * Each row's length is a multiple of six (72, 30 and 42). Row 0's line breaks fall out of step
     * with its six-value groups, ending with a lone 1, so count six values from the start of the
     * row rather than by line.
     */
    int[][] platformTable = new int[][] {
    		new int[] {0, 363, 345, 345, 432, 
    				1, 1, 504, 288, 288, 348,
    				1, 1, 780, 108, 108, 168, 
    				1, 1, 840, 108, 108, 168, 
    				1, 1, 720, 300, 300, 372, 
    				1, 0, 768, 349, 768, 861, 
    				1, 0, 1092, 84, 1092, 1092, 
    				0, 0, 612, 228, 612, 612, 
    				0, 1, 1152, 84, 84, 120, 
    				1, 1, 1092, 156, 156, 240, 
    				1, 1, 1308, 84, 84, 132, 
    				1, 1, 1416, 72, 72, 132, 
    				1},
    		new int[] {1, 588, 120, 120, 204, 3, 
    				1, 684, 96, 96, 192, 3, 
    				1, 770, 72, 72, 168, 3,
    				0, 600, 384, 585, 720, 3, 
    				0, 1164, 336, 1151, 1296, 3},
    		new int[] {0, 408, 312, 408, 504, 1, 
    				0, 684, 312, 624, 684, -1,
    				1, 564, 120, 120, 312, 3, 
    				1, 1032, 72, 72, 204, 1, 
    				3, 216, 96, 2, 3, 0, 
    				3, 276, 96, 2, 3, 0, 
    				3, 1020, 336, 2, 3, 0}
    };
    
}
