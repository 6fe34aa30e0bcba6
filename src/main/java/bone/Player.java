/*
 * Animates and moves the player character on a map of 12-pixel cells read from BoneCanvas.mapData,
 * where negative cells block. The constructor takes three sets of frame tables from
 * AnimationTables: base tables, plus A and B tables that variant picks while BoneCanvas.poweredUp
 * is set. setState and startState choose the state and load remaining with its frame count; each
 * advance call counts remaining down, puts the next table entry in frameValue and moves posX or
 * posY, asking canStep about sideways steps and isFreeAt about vertical ones. Both helpers and
 * checkGround can themselves change the position or the state, so one move can turn a jump into a
 * dive or a death.
 */
package bone;

public class Player
{

    //Animation Tables
    AnimationTables animations = new AnimationTables();

    /**
     * Base tables, one per state, taken from indexTable and used whenever BoneCanvas.poweredUp is
     * false.
     */
    int idleFrames[];
    int runFrames[];
    int stopFrames[];
    int landFrames[];
    int jumpFrames[];
    int diveFrames[];
    int groundDiveFrames[];
    int climbFrames[];
    int deathFrames[];

    /**
     * Powered-up tables for variant 0; stop, land, ground dive and climb have no powered-up form
     * and keep using the base tables.
     */
    int idleFramesA[];
    int runFramesA[];
    int jumpFramesA[];
    int diveFramesA[];
    int deathFramesA[];

    /**
     * Powered-up tables for variant 1, taken from directionTable with the same index layout as the
     * A tables.
     */
    int idleFramesB[];
    int runFramesB[];
    int jumpFramesB[];
    int diveFramesB[];
    int deathFramesB[];

    int frameTable[];

    /**
     * Holds -1 or 1, the same values as stateLeft and stateRight, so a left or right state can be
     * copied into it and horizontal steps are direction times a step size.
     */
    int direction;
    /**
     * Position in the current state's table; most states read the entry and then add one, so it
     * points at the next frame between calls.
     */
    int frameIndex;
    /**
     * The table entry for the frame chosen by the latest advance call.
     */
    int frameValue;
    /**
     * Set by startState and lowered by one on every advance call; setState lets any state through
     * only when it is exactly 0, and a value that has gone below 0 is treated like one still
     * running.
     */
    int remaining;
    /**
     * While powered up, 0 selects the A tables and 1 the B tables; with any other value advance
     * leaves the frame and position unchanged in the states that branch on it.
     */
    public int variant;

    //Positioning
    int posX;
    /**
     * posX and posY are pixel coordinates of the feet; the map cell under them is row posY / 12
     * and column posX / 12.
     */
    int posY;
    int prevX;
    int prevY;
    /**
     * The last attempted step, kept between calls; a jump frame with no case in its switch reuses
     * the previous deltaY.
     */
    int deltaX;
    int deltaY;

    //Collision
    final int boxWidth = 8;
    final int boxHeight = 6;
    final int jumpLimit = 6;
    /**
     * Gap in pixels that canStep keeps between posX and a blocking column or either end of the
     * 1500-pixel-wide level.
     */
    int edgeMargin = 6;

    //States
    final int stateIdle = 0;
    /**
     * Left and right share their values with directionLeft and directionRight, which is what lets
     * startState and advance assign state to direction.
     */
    final int stateLeft = -1;
    final int stateRight = 1;
    final int stateRun = 2;
    final int stateStop = 3;
    final int stateLand = 4;
    final int stateJump = 5;
    final int stateDive = 6;
    final int stateGroundDive = 7;
    final int stateClimbUp = 8;
    final int stateClimbStop = 9;
    final int stateClimbDown = 10;
    final int stateDeath = 11;
    final int stateFall = 12;

    int directionLeft = -1;
    int directionRight = 1;

    int state = stateIdle;

    /**
     * True only during the advance call that shows the last landing frame.
     */
    boolean onLastFrame;
    /**
     * Set once the death table has played through; it is never cleared by the shown code.
     */
    boolean finished;

    /**
     * When set, jump and fall also drift 4 pixels per call toward direction, half the running
     * step.
     */
    boolean slipping = false;

    public Player()
    {
        direction = directionRight;

        // Each state takes its table from a fixed position in the source arrays, so the order of
        // those arrays must match.
        idleFrames = animations.indexTable[0];
        runFrames = animations.indexTable[1];
        stopFrames = animations.indexTable[2];
        landFrames = animations.indexTable[3];
        jumpFrames = animations.indexTable[4];
        diveFrames = animations.indexTable[5];
        groundDiveFrames = animations.indexTable[6];
        climbFrames = animations.indexTable[7];
        deathFrames =  animations.indexTable[8];

        // In pathTable and directionTable death sits at index 2 and jump and dive at 3 and 4,
        // unlike indexTable.
        idleFramesA = animations.pathTable[0];
        runFramesA = animations.pathTable[1];
        jumpFramesA = animations.pathTable[3];
        diveFramesA = animations.pathTable[4];
        deathFramesA =  animations.pathTable[2];

        idleFramesB = animations.directionTable[0];
        runFramesB = animations.directionTable[1];
        jumpFramesB = animations.directionTable[3];
        diveFramesB = animations.directionTable[4];
        deathFramesB =  animations.directionTable[2];

        frameTable = animations.offsetTable;
        // Only the array references are kept; the AnimationTables object itself is released before
        // garbage collection is requested.
        animations = null;
        // Starts facing right on the first idle frame, before any advance call.
        frameValue = idleFrames[0];
        finished = false;
        System.gc();
    }

    /**
     * When remaining is 0 the new state starts from frame 0. Otherwise only ground dive, run,
     * left, right, idle and the climbing states can be interrupted. Requests during stop, land,
     * jump, dive, death or fall are dropped, and so is a request for the state already running.
     */
    public void setState(int state)
    {
        // frameIndex is reset only here, so a request that gets through always starts its
        // animation from the first frame.
        if(remaining == 0)
        {
            frameIndex = 0;
            startState(state);
        }
        else if(this.state == stateGroundDive || this.state == stateRun || this.state == stateLeft ||
                this.state == stateRight || this.state == stateIdle || this.state == stateClimbStop || this.state==stateClimbUp || this.state==stateClimbDown)
        {
            if(state != this.state)
            {
                // Clearing remaining and calling again reuses the first branch, so the interrupted
                // animation is replaced from frame 0.
                remaining = 0;
                setState(state);
            }
        }
    }

    /**
     * Sets remaining to the frame count of the table in use. While powered up, variant picks the A
     * or B table; any other variant leaves remaining unchanged. Climb stop and fall have no case, so
     * remaining is unchanged for them too, and frameIndex is not reset here.
     */
    public void startState(int state)
    {
        this.state = state;
        switch(state)
        {
        // Left and right have no break, so after setting direction they fall through and count
        // frames like run.
        case stateLeft:
        case stateRight:
            {
                direction = state;
            }
        case stateRun:
            {
                 // Run, idle, jump, dive and death pick the base table when not powered up and
                 // otherwise the A or B table; the two variant tests are separate ifs, so a
                 // variant other than 0 or 1 matches neither.
                 if(! BoneCanvas.poweredUp){
                     remaining = runFrames.length;
                 } else {
                     if (variant == 0) {
                         remaining = runFramesA.length;
                     }
                     if (variant == 1) {
                         remaining = runFramesB.length;
                     }
                 }
                break;
            }
        case stateIdle:
            {
                if(! BoneCanvas.poweredUp){
                    remaining = idleFrames.length;
                } else {
                    if (variant == 0) {
                        remaining = idleFramesA.length;
                    }
                    if (variant == 1) {
                        remaining = idleFramesB.length;
                    }
                }
                break;
            }
        // Stop, land, ground dive and climbing always count the base table, whatever poweredUp is.
        case stateStop:
            {
                remaining = stopFrames.length;
                break;
            }
        case stateLand:
            {
                remaining = landFrames.length;
                break;
            }
        case stateJump:
            {
                if(! BoneCanvas.poweredUp){
                    remaining = jumpFrames.length;
                } else {
                    if (variant == 0) {
                        remaining = jumpFramesA.length;
                    }
                    if (variant == 1) {
                        remaining = jumpFramesB.length;
                    }
                }
                break;
            }
        case stateDive:
            {
                if (!BoneCanvas.poweredUp) {
                    remaining = diveFrames.length;
                } else {
                    if (variant == 0) {
                        remaining = diveFramesA.length;
                    }
                    if (variant == 1) {
                        remaining = diveFramesB.length;
                    }
                }
                break;
            }
        case stateGroundDive:
            {
                remaining = groundDiveFrames.length;
                break;
            }
        case stateClimbUp:
        case stateClimbDown:
            {
                remaining = climbFrames.length;
                break;
            }
        case stateDeath:
            {
                if (! BoneCanvas.poweredUp) {
                    remaining = deathFrames.length;
                } else {
                    if (variant == 0) {
                        remaining = deathFramesA.length;
                    }
                    if (variant == 1) {
                        remaining = deathFramesB.length;
                    }
                }
                break;
            }
        }
    }

    public void advance()
    {
        // Lowered before the switch on every call, even for looping states. Example: a landing
        // table of length 5 gives remaining 5, so the fifth call brings it to 0 just as frameIndex
        // reaches 5 and the switch to idle is accepted.
        remaining--;

        // Any exception during the tick is printed and swallowed, and the fields keep whatever
        // values were set before it was thrown.
        try {
            switch (state) {
                // Left and right fall through into the run code after updating direction.
                case stateLeft:
                case stateRight:
                {
                    direction = state;
                }
                case stateRun: {
                    if(! BoneCanvas.poweredUp){
                        // The frame index wraps to 0 at the end of the table, so running loops for
                        // as long as the state lasts.
                        frameValue = runFrames[frameIndex];
                        frameIndex = frameIndex + 1;
                        if (frameIndex >= runFrames.length) {
                            frameIndex = 0;
                        }
                        // Each running frame tries an 8-pixel step; when canStep refuses, it has
                        // already moved posX up against the obstacle.
                        deltaX = direction * 8;
                        if (canStep(posX + deltaX, posY)) {
                            posX += deltaX;
                        }
                    } else{
                        if (variant == 0) {
                            frameValue = runFramesA[frameIndex];
                            frameIndex = frameIndex + 1;
                            if (frameIndex >= runFramesA.length) {
                                frameIndex = 0;
                            }
                            deltaX = direction * 8;
                            if (canStep(posX + deltaX, posY)) {
                                posX += deltaX;
                            }
                        }
                        if (variant == 1) {
                            frameValue = runFramesB[frameIndex];
                            frameIndex = frameIndex + 1;
                            if (frameIndex >= runFramesB.length) {
                                frameIndex = 0;
                            }
                            deltaX = direction * 8;
                            if (canStep(posX + deltaX, posY)) {
                                posX += deltaX;
                            }
                        }
                    }
                    break;
                }
                case stateIdle:
                {
                    if(! BoneCanvas.poweredUp)
                    {
                        // A negative (blocking) cell 13 pixels above the feet kills an idle player
                        // when not powered up.
                        if (BoneCanvas.mapData[(posY - 13) / 12][posX / 12] < 0)  {
                            setState(stateDeath);
                            return;
                        }

                        frameValue = idleFrames[frameIndex];
                        frameIndex = frameIndex + 1;
                        if(frameIndex >= idleFrames.length)
                        {
                            frameIndex = 0;
                        }
                        // The base idle turns around twice per loop, when frameIndex becomes
                        // length - 8 and length - 1. Example: with 20 frames it flips after
                        // showing frames 11 and 18.
                        if(frameIndex == idleFrames.length - 8 || frameIndex == idleFrames.length - 1)
                        {
                            direction = -direction;
                        }

                    } else {
                        // The powered-up idle loops without turning around and skips the overhead
                        // check above.
                        if (variant == 0) {
                            frameValue = idleFramesA[frameIndex];
                            frameIndex = frameIndex + 1;
                            if(frameIndex >= idleFramesA.length)
                            {
                                frameIndex = 0;
                            }
                        }
                        if (variant == 1) {
                           frameValue = idleFramesB[frameIndex];
                            frameIndex = frameIndex + 1;
                            if(frameIndex >= idleFramesB.length)
                            {
                                frameIndex = 0;
                            }
                        }
                    }
                    break;
                }
                case stateStop:
                {
                    frameValue = stopFrames[frameIndex];
                    frameIndex = frameIndex + 1;
                    if(frameIndex >= stopFrames.length)
                    {
                        // This takes effect only once remaining has reached 0, since stop cannot
                        // be interrupted.
                        setState(stateIdle);
                        frameIndex = 0;
                    }
                    break;
                }
                case stateLand:
                {
                    frameValue = landFrames[frameIndex];
                    if (frameIndex == landFrames.length - 1) {
                        onLastFrame = true;
                    } else {
                        onLastFrame = false;
                    }
                    frameIndex = frameIndex + 1;
                    if (frameIndex >= landFrames.length) {
                        setState(stateIdle);
                        frameIndex = 0;
                        onLastFrame = false;
                    }
                    break;
                }
                case stateJump:
                case stateFall:
                {
                    // Fall pins frameIndex to 7 every tick, and the increment below makes it 8.
                    // It therefore repeats the descending frame, moving 6 pixels down per tick
                    // while not powered up, until something changes the state.
                    if (state == stateFall) {
                        frameIndex = 7;
                    }
                    if(! BoneCanvas.poweredUp)
                    {
                        // frameIndex is raised before the read, so a jump started at 0 first shows
                        // frame 1 and rises at once; it stops one past the end and indexTemp
                        // clamps it, so the last frame and its deltaY repeat. Example: frames 1 to
                        // 6 lift the player 60 pixels if nothing blocks.
                        if(frameIndex <= jumpFrames.length - 1)
                        {
                            frameIndex = frameIndex + 1;
                        }
                        int indexTemp = Math.min(frameIndex, jumpFrames.length - 1);
                        frameValue = jumpFrames[indexTemp];

                        if (slipping) {
                            deltaX = direction * 4;
                            if (canStep(posX + deltaX, posY)) {
                                posX += deltaX;
                            }
                        }

                        // Not powered up: frames 1 to 6 rise 10 pixels each, frames 0 and 7 hold,
                        // and frames 8 to 10 drop 6. Any higher index keeps the previous deltaY.
                        switch(indexTemp)
                        {
                            case 0:
                            case 7:
                            {
                                deltaY = 0;
                                break;
                            }
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            {
                                deltaY = -10;
                                break;
                            }
                            case 8:
                            case 9:
                            case 10:
                            {
                                deltaY = 6;
                                break;
                            }
                        }

                        // isFreeAt may itself switch to dive or death and move posY. The floor of
                        // 46 stops the rise above the top rows.
                        if(indexTemp > 0 && isFreeAt(posX, posY + deltaY))
                        {
                            posY = Math.max(46, posY + deltaY);
                        }
                        // Striking something overhead during the rise skips straight to frame 7,
                        // where the vertical speed is zero, unless the strike already started the
                        // dive.
                        if(indexTemp < 7 && !isFreeAt(posX, posY + deltaY) && state == stateJump)
                        {
                            frameIndex = 7;
                        }
                    } else {
                        if (variant == 0) {
                            if(frameIndex <= jumpFramesA.length - 1)
                            {
                                frameIndex = frameIndex + 1;
                            }
                            int indexTemp = Math.min(frameIndex, jumpFramesA.length - 1);
                            frameValue = jumpFramesA[indexTemp];

                            if (slipping) {
                                deltaX = direction * 4;
                                if (canStep(posX + deltaX, posY)) {
                                    posX += deltaX;
                                }
                            }

                            // Variant 0 rises 3 pixels on frames 1 to 5, holds on 0 and 6 and
                            // drops 3 on 7 and 8; there is no skip to the peak after hitting
                            // something overhead.
                            switch(indexTemp)
                            {
                                case 0:
                                case 6:
                                {
                                    deltaY = 0;
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                {
                                    deltaY = -3;
                                    break;
                                }
                                case 7:
                                case 8:
                                {
                                    deltaY = 3;
                                    break;
                                }
                            }

                            if(indexTemp > 0 && isFreeAt(posX, posY + deltaY)) {
                                posY = Math.max(46, posY + deltaY);
                            }
                        }
                        if (variant == 1) {
                            if(frameIndex <= jumpFramesB.length - 1)
                            {
                                frameIndex = frameIndex + 1;
                            }
                            int indexTemp = Math.min(frameIndex, jumpFramesB.length - 1);
                            frameValue = jumpFramesB[indexTemp];

                            if (slipping) {
                                deltaX = direction * 4;
                                if (canStep(posX + deltaX, posY)) {
                                    posX += deltaX;
                                }
                            }

                            // Variant 1 rises 6 pixels on frames 1 to 3, holds on 0 and 4 and
                            // drops 3 on 5 to 8.
                            switch(indexTemp)
                            {
                                case 0:
                                case 4:
                                {
                                    deltaY = 0;
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3:
                                {
                                    deltaY = -6;
                                    break;
                                }
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                {
                                    deltaY = 3;
                                    break;
                                }
                            }

                            if(indexTemp > 0 && isFreeAt(posX, posY + deltaY))
                            {
                                posY = Math.max(46, posY + deltaY);
                            }
                        }
                    }
                    break;

                }
                // A dive plays its table once and then returns to idle; the frameIndex reset comes
                // from setState, since remaining has been forced to 0.
                case stateDive:
                {
                    if (! BoneCanvas.poweredUp) {
                        frameValue = diveFrames[frameIndex];
                        frameIndex = frameIndex + 1;
                        if(frameIndex >= diveFrames.length)
                        {
                            // Forcing remaining to 0 lets the switch to idle happen even though
                            // the dive cannot be interrupted.
                            remaining = 0;
                            setState(stateIdle);
                        }
                    } else {
                            if (variant == 0) {
                                frameValue = diveFramesA[frameIndex];
                                frameIndex = frameIndex + 1;
                                if(frameIndex >= diveFramesA.length)
                                {
                                    remaining = 0;
                                    setState(stateIdle);
                                }
                            }
                            if (variant == 1) {
                                frameValue = diveFramesB[frameIndex];
                                frameIndex = frameIndex + 1;
                                if(frameIndex >= diveFramesB.length)
                                {
                                    remaining = 0;
                                    setState(stateIdle);
                                }
                            }
                        }
                    break;
                }
                case stateGroundDive:
                {
                    // The ground dive moves 8 pixels per frame like running, but checks the frame
                    // count before the move.
                    frameValue = groundDiveFrames[frameIndex];
                    frameIndex = frameIndex + 1;
                    if(frameIndex >= groundDiveFrames.length)
                    {
                        // The ground dive ends in the fall, the repeating descent, while still
                        // drifting sideways this tick.
                        setState(stateFall);
                    }
                    deltaX = direction * 8;
                    if(canStep(posX + deltaX, posY))
                    {
                        posX += deltaX;
                    }
                    break;
                }
                // Climbing moves posY without asking isFreeAt; only the cell reached afterwards
                // decides whether the climb ends. Example: climbing up from posY 120 reaches 114
                // and checks row 9.
                case stateClimbUp:
                case stateClimbDown:
                {
                    // Flipping direction every tick mirrors the climbing sprite.
                    direction = - direction;
                    frameValue = climbFrames[frameIndex];
                    frameIndex = frameIndex + 1;
                    if(frameIndex >= climbFrames.length)
                    {
                        frameIndex = 0;
                    }
                    // Climbing up (8) gives -6, upward; climbing down (10) gives +6, downward.
                    deltaY = (state - stateClimbStop) * 6;
                    posY += deltaY;

                    // Climbing up ends on a positive cell other than the ladder tile. Climbing down
                    // ends on a negative cell.
                    if ((state == stateClimbUp && BoneCanvas.mapData[posY / 12][posX / 12] > 0 && BoneCanvas.mapData[posY / 12][posX / 12] != BoneCanvas.ladderTile)  ||
                        (state == stateClimbDown && BoneCanvas.mapData[posY / 12][posX / 12] < 0)) {
                        setState(stateIdle);
                    }
                    break;
                }
                case stateClimbStop:
                {
                    // Holds the first climbing frame with no movement.
                    frameValue = climbFrames[0];
                    break;
                }
                case stateDeath:
                {
                    if (! BoneCanvas.poweredUp) {
                        frameValue = deathFrames[frameIndex];
                        frameIndex = frameIndex + 1;
                        if(frameIndex >= deathFrames.length)
                        {
                            // frameIndex is parked on the last index, so later calls keep showing
                            // the final death frame.
                            finished = true;
                            frameIndex = deathFrames.length - 1;
                        }
                    } else {
                        if (variant == 0) {
                            frameValue = deathFramesA[frameIndex];
                            frameIndex = frameIndex + 1;
                            if(frameIndex >= deathFramesA.length)
                            {
                                finished = true;
                                frameIndex = deathFramesA.length - 1;
                            }
                        }
                        if (variant == 1) {
                            frameValue = deathFramesB[frameIndex];
                            frameIndex = frameIndex + 1;
                            if(frameIndex >= deathFramesB.length)
                            {
                                finished = true;
                                frameIndex = deathFramesB.length - 1;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether posX may move to x at height y; when it may not, it also places posX
     * edgeMargin pixels from the blocking cell or level edge. Example: moving right into a
     * blocking column at x = 50 sets posX to 48 - 6 = 42; moving left into it sets 48 + 12 + 6 =
     * 66.
     */
    private boolean canStep(int x, int y)
    {

        // x must lie strictly between edgeMargin and 1500 - edgeMargin.
        if(x > edgeMargin && x + edgeMargin < 1500)
        {
            // When not powered up and not ground-diving, a step is blocked if the cell 1, 10 or 20
            // pixels above the feet is negative. When ground-diving or powered up, variant 0 checks
            // only the feet and variant 1 the feet and 13 pixels up. Any other variant while powered
            // up always allows the step.
            if (! BoneCanvas.poweredUp && (state != stateGroundDive) ) {
                if(    BoneCanvas.mapData[(y - 1) / 12][x / 12] < 0
                        || BoneCanvas.mapData[(y - 10) / 12][x / 12] < 0
                        || BoneCanvas.mapData[(y - 20) / 12][x / 12] < 0)
                {
                    if(direction == directionLeft)
                    {
                        posX = x / 12 * 12 + 12 - (direction * edgeMargin);
                    }
                    else if(direction == directionRight)
                    {
                        posX = x / 12 * 12 - (direction * edgeMargin);
                    }
                    return false;
                }
            } else if (!BoneCanvas.poweredUp && (state == stateGroundDive)   ||   BoneCanvas.poweredUp) {
                if (variant == 0) {
                    if (BoneCanvas.mapData[(y - 1) / 12][x / 12] < 0) {
                        if(direction == directionLeft)
                        {
                            posX = x / 12 * 12 + 12 - (direction * edgeMargin);
                        }
                        else if(direction == directionRight)
                        {
                            posX = x / 12 * 12 - (direction * edgeMargin);
                        }
                        return false;
                    }
                } else if (variant == 1) {
                     if ((BoneCanvas.mapData[(y - 1)/ 12][x / 12] < 0    || BoneCanvas.mapData[(y - 13)/ 12][x / 12]  < 0)) {
                        if (direction == directionLeft) {
                            posX = x / 12 * 12 + 12 - (direction * edgeMargin);
                        } else if (direction == directionRight) {
                            posX = x / 12 * 12 - (direction * edgeMargin);
                        }
                        return false;
                     }
                }
            }
            return true;
        }
        else
        {
            // Beyond the bounds both directions snap from the left edge of x's cell. Example: x =
            // 4 going left gives 0 + 6 = 6; x = 1496 going right gives 1488 - 6 = 1482.
            if(direction == directionLeft)
            {
                posX = x / 12 * 12 - (direction * edgeMargin);
            }
            else if(direction == directionRight)
            {
                posX = x / 12 * 12 - (direction * edgeMargin);
            }
            return false;
        }
    }

    /**
     * Has side effects. y <= 37 is always blocked. y >= 409 sets posY to 408 and starts death. A
     * blocking cell, or (when not powered up) the ladder tile with a blocking side neighbour, snaps
     * posY to the top of its row and starts the dive.
     */
    private boolean isFreeAt(int x, int y)
    {
        if(y - 1 - 3*12 <= 0) return false;

        // 34 * 12 is 408, so a target at row 34 or below counts as leaving the map.
        if(y - 1 >= 34*12)
        {
            posY = 34*12;
            // Clearing remaining lets death start from jump or fall, which setState would
            // otherwise refuse while remaining is not 0.
            remaining = 0;
            setState(stateDeath);
            return false;
        }

        // The tested cell is the one holding the pixel just above y; the ladder case also reads
        // the columns on either side of it.
        if(BoneCanvas.mapData[(y - 1) / 12][x / 12] < 0 || ( ! BoneCanvas.poweredUp && BoneCanvas.mapData[(y - 1) /12][x / 12] == BoneCanvas.ladderTile &&
                                                        (BoneCanvas.mapData[(y - 1) / 12 ][x / 12 - 1] < 0 || BoneCanvas.mapData[(y - 1) / 12][x / 12 + 1] < 0 ) ))
        {
            // Example: y = 130 snaps posY to 120, the top of row 10.
            posY = (y / 12) * 12;
            // As above, clearing remaining lets the dive start from a jump or fall.
            remaining = 0;
            setState(stateDive);
            return false;
        }

        if (BoneCanvas.poweredUp && BoneCanvas.mapData[(y - 1) / 12][x / 12] < 0 ) {
            return false;
        }
        // Before frame 7, a blocking cell one row above the tested cell also makes the spot not
        // free. Example: y = 100 tests row 8 and then row 7.
        if (frameIndex < 7 && (! BoneCanvas.poweredUp && ( BoneCanvas.mapData[(y - 1) / 12 - 1][x / 12] < 0 ) || (BoneCanvas.poweredUp && BoneCanvas.mapData[(y - 1)/ 12 - 1][x / 12] < 0) ) ) {
            return false;
        } else {
             return true;
        }

    }

    /**
     * Only standing, landing, running and ground-diving states are checked. A non-negative cell 2
     * pixels below the feet means there is no floor, so the player starts to fall. When not
     * powered up, a ladder tile 6 pixels below counts as ground.
     */
    public void checkGround()
    {
        if(state == stateLand || state == stateIdle || state == stateGroundDive || state == stateRun || state == stateLeft || state == stateRight)
        {
            // The floor and ladder rows can differ. Example: posY 114 reads row 9 for the floor
            // and row 10 for the ladder.
            if(BoneCanvas.mapData[(posY + 2) / 12][posX / 12] >= 0 && ( BoneCanvas.poweredUp || BoneCanvas.mapData[(posY + 6) / 12][posX / 12] != BoneCanvas.ladderTile) )
            {
                setState(stateFall);
            }
        }

    }
}
