package bone;

/**
 * Steps through one of three int rows picked by variant and exposes the current entry as
 * currentValue. In the walk mode it also moves position back and forth between lowerBound and
 * upperBound.
 */
public class AnimationPlayer {
    
    AnimationTables tables = new AnimationTables();
    
    int variant;
    
    int screenX, screenY, position, offset, pendingOffset, stepSize, 
        lowerBound, upperBound, loopCount, cycleCount, direction, currentValue, 
        sequenceIndex, remainingSteps;
    
    int[] firstSequence, secondSequence, thirdSequence;
    
    int mode = 1;
    
    static final int MODE_STAND = 0;
    static final int MODE_WALK = 1;
    static final int MODE_DEAD = 2;
    
    int initialDirection = -1;	
    
    int enabled = 1;	
    
    int[][] sequenceTable;
    
    /**
     * variant must be 1, 2 or 3. Any other value leaves sequenceTable null, and reading its row 0
     * then throws NullPointerException.
     */
    public AnimationPlayer(int variant) {
        
        this.variant = variant;
        
        if(variant==1) {
            sequenceTable = tables.flagTable;
        } else if(variant==2) {
            sequenceTable = tables.typeTable;
        } else if(variant==3) {
            sequenceTable = tables.pathTable;
        }
        
        direction = initialDirection;
        
        firstSequence = sequenceTable[0];
        secondSequence = sequenceTable[1];
        thirdSequence = sequenceTable[2];
        // The three rows stay reachable through the fields above after the tables object is
        // dropped.
        tables = null;
        currentValue = firstSequence[0];
            
        System.gc();
    }
        
    public void setMode(int newMode) {
        
        // A mode is only replaced once its count has reached zero. A running dead mode ignores
        // every request. Asking again for the mode already running has no effect.
        if(remainingSteps==0) {
        
            sequenceIndex = 0;
            
            selectSequence(newMode);
            
        } 
        else if ((mode==MODE_WALK || mode==MODE_STAND) && 
                 newMode != mode) {
        
            remainingSteps = 0;
            
            // remainingSteps is now 0, so this call takes the first branch and restarts at index
            // 0.
            setMode(newMode);
        }
    }
    
    public void selectSequence(int sequence) {
        
        mode = sequence;
        
        // Any value other than 0, 1 or 2 is still stored in mode, but remainingSteps is left
        // unchanged.
        switch(sequence) {
            
            case MODE_STAND:
                remainingSteps = firstSequence.length;
                break;
            
            case MODE_WALK:
                remainingSteps = secondSequence.length;
                break;
            
            case MODE_DEAD:
                remainingSteps = thirdSequence.length;
                break;
        }
    }
    
    public void advance() {
        
        // Counts down once per call and stops at zero, which setMode treats as finished.
        if(remainingSteps > 0) {
            remainingSteps -= 1;
        }
        
        switch(mode) {
            
            case MODE_STAND:
                if(pendingOffset != 0) {
                    offset += pendingOffset;
                    pendingOffset = 0;
                }
                currentValue = firstSequence[0];
                break;
            
            case MODE_WALK:
                
                currentValue = secondSequence[sequenceIndex];
                
                sequenceIndex += 1;
                
                if(sequenceIndex>=secondSequence.length) {
                    sequenceIndex = 0;
                }
                
                // With offset 0, the call that moves the index to 4 leaves offset at -8, and the
                // next call brings it back to 0. pendingOffset holds the 8 so the stand or dead
                // mode can restore it if the sequence is cut off in between.
                if(variant==3) {
                    
                    if(sequenceIndex==4) {
                        offset -= 8;
                        pendingOffset = 8;
                    }
                    else if(sequenceIndex==5) {
                        offset += 8;
                        pendingOffset = 0;
                    }
                }
                
                // The check runs before the step, so position can pass a bound for one call and is
                // pulled back on the next. For example, with upperBound 396 and stepSize 24,
                // position 390 becomes 414. The next call reverses direction, sets position to 396
                // and then steps it to 372.
                if((position >= upperBound) || (position <= lowerBound)) {
                    
                    direction = -direction;

                    if(position > upperBound) {
                        position = upperBound;
                    } else if(position < lowerBound) {
                        position = lowerBound;
                    }
                }
                
                position += (direction*stepSize);
                break;
            
            case MODE_DEAD:
                
                if(pendingOffset != 0) {
                    offset += pendingOffset;
                    pendingOffset = 0;
                }   
                currentValue = thirdSequence[0];
                break;
        }
    }
}
