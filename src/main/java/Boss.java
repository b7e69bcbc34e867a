/*
 * Runs one boss fight. The constructor sets the boss's hit box, animation and speed from its type
 * number. Each update then aims at the player, applies projectile hits and steps a state machine:
 * 0 holds a frame, 1 moves, 2 attacks, 3 plays the death sequence, and 4 is a leap used by types 3
 * and 8. chooseAim drives most state changes from a tick counter that wraps every 100 calls, and
 * attack fires on a 20-call cooldown. The boss reads and writes the stage's player, projectile,
 * effect and boss lists directly. die removes the boss and clears the stage's effects and
 * projectiles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.action.Animation2;
import game.util.Assets;

public final class Boss extends Sprite {
    
    /**
     * Shared game state. The boss reads the player, map camera and random source from it, and adds
     * its projectiles and effects to the stage's lists.
     */
    private Stage stage;
    /**
     * Boss kind. The constructor sets up only 1, 3, 6, 7 and 8, and most methods switch on it.
     */
    private int type;
    /**
     * Frame set loaded from the type's .bin resource. frame indexes into it, and update ends most
     * calls with animate(frame, -1) on it.
     */
    private Animation2 animation;
    
    /**
     * Loaded only for type 8, and draw uses it only for type 8, so the other types can leave it
     * null.
     */
    private Image shadowImage;
    /**
     * World position of the centre shadow. It is fixed at leap tick 3, and shadowY grows by 16 on
     * each later leap tick up to 15.
     */
    private int shadowX = 0;
    private int shadowY = 0;
    
    /**
     * Calls left before the next volley. At 0, the next call to attack fires.
     */
    private int cooldown = 0;
    /**
     * Counts updates spent in state 3 and is never reset.
     */
    private int deathTicks = 0;
    /**
     * Counts chooseAim calls and wraps from 100 to 0. It selects type 1's pose, sets the decision
     * point every 20 calls and times the state 4 leap.
     */
    private int tick = 0;
    /**
     * Counts calls between re-aims for types 1, 6 and 7.
     */
    private int frameCounter = 0;
    
    /**
     * Pixels moved per update along dir.
     */
    private int speed;
    /**
     * 0 holds a frame, 1 moves, 2 attacks, 3 dies, 4 leaps. update switches on it after chooseAim
     * has had its chance to change it.
     */
    private int state;
    /**
     * As move applies it: 0 lowers y, 1 raises y, 2 lowers x, 3 raises x. Any other value leaves
     * the position unchanged.
     */
    private int dir;
    /**
     * Type 1 uses it as a frame index: the pose itself when attacking and pose + 5 when moving.
     * Type 7 uses it as the direction of its centre shot.
     */
    private int pose;
    
    private boolean aboveHalfHealth = true;
    
    /**
     * Type 1's pose for each 10-tick slice of the 100-tick cycle. For example, ticks 0..9 give
     * pose 0 and ticks 60..69 give pose 4. Only the values 0..4 appear, and these are the cases
     * attack handles.
     */
    private final int[] poseTable = new int[]{0, 3, 1, 3, 0, 0, 4, 2, 4, 0};
    
    /**
     * Every boss starts at health 100 in state 2, horizontally centred on the player. Because
     * cooldown starts at 0, the first update already fires a volley. Each type case sets the
     * starting direction and pose, the animation, the hit box width and height, the bottom y and
     * the speed.
     */
    public Boss(Stage stage, int type) {
        
        this.stage = stage;
        this.type = type;
        state = 2;
        frame = 0;
        health = 100;
        super.x = stage.player.x;
        
        switch (type) {
            
            case 1: {
                dir = 2;
                pose = 0;
                
                animation = new Animation2("/boss/boss2.bin");
                
                super.x = stage.player.x;
                
                super.width = 149;
                super.height = 75;
                // y is the bottom of the hit box, so this 75 px tall box spans y 5 to 80.
                super.y = 80;
                
                speed = 2;
                
                break;
            }
            
            case 3: {
                dir = 1;
                pose = 1;
                
                animation = new Animation2("/boss/boss3.bin");
                
                super.x = stage.player.x;
                
                super.width = 80;
                super.height = 60;
                super.y = 80;
                
                speed = 4;
                
                break;
            }
            
            case 6: {
                dir = 1;
                pose = 1;
                
                animation = new Animation2("/boss/boss6.bin");
                
                super.x = stage.player.x;
                
                super.width = 116;
                super.height = 80;
                super.y = 100;
                
                speed = 4;
                
                break;
            }
            
            case 7: {
                dir = 2;
                pose = 1;
                
                animation = new Animation2("/boss/boss1.bin");
                
                super.x = stage.player.x;
                
                super.width = 130;
                super.height = 86;
                super.y = 80;
                
                speed = 4;
                
                return;
            }
            
            case 8: {
                shadowImage = Assets.loadImage("/sheadow.png");
                dir = 1;
                pose = 1;
                
                animation = new Animation2("/boss/boss8.bin");
                
                super.x = stage.player.x;
                
                super.width = 30;
                super.height = 40;
                super.y = 80;
                
                speed = 4;
                
                break;
            }
        }
    }
    
    /**
     * Paints the current frame at its world position minus the camera. The five leap shadows are
     * drawn only for type 8 in state 4 from tick 3 on, the tick in which update sets shadowX and
     * shadowY.
     */
    public final void draw(Graphics graphics) {
        
        int paintX = super.x - stage.map.cameraX;
        int paintY = super.y - stage.map.cameraY;
        animation.paint(frame, graphics,
                paintX, paintY);
        
        if (type == 8 && state == 4 && tick > 2) {
            
            // The five shadows form a V: the centre
            // one is lowest, and the pairs 28 and 56 px to each side sit 10 and 20 px higher.
            graphics.drawImage(shadowImage, shadowX - stage.map.cameraX, shadowY - stage.map.cameraY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(shadowImage, shadowX - 28 - stage.map.cameraX, shadowY - 10 - stage.map.cameraY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(shadowImage, shadowX + 28 - stage.map.cameraX, shadowY - 10 - stage.map.cameraY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(shadowImage, shadowX - 56 - stage.map.cameraX, shadowY - 20 - stage.map.cameraY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(shadowImage, shadowX + 56 - stage.map.cameraX, shadowY - 20 - stage.map.cameraY, Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    /**
     * Runs one game step. While the boss is alive, it first re-aims, which can change state or
     * dir. It then kills the player on body contact unless the player is stunned, and applies
     * projectile hits, all before the state switch acts. Once state is 3, this block is skipped,
     * so tick stops, hits no longer land and contact is harmless.
     */
    public final void update() {
        
        Projectile projectile;
        
        int index;
        
        if (state != 3) {
            
            chooseAim();
            // collidesRect takes the rectangle's left edge and bottom, so the player's centre x is
            // shifted left by half its width. Contact sets the player's health straight to 0.
            if (collidesRect(stage.player.x - stage.player.width / 2, stage.player.y, stage.player.width, stage.player.height) && stage.player.stunTicks <= 0)
                stage.player.health = 0;
            // Each hit subtracts the projectile's damage and calls die on it. collidesBullet
            // ignores projectiles in state 1.
            for (index = 0; index < stage.projectiles.size(); ++index) {
                projectile = (Projectile) stage.projectiles.elementAt(index);
                if (collidesBullet(projectile)) {
                    health -= projectile.damage;
                    projectile.die();
                }
            }
            
            // Death is tested before the half-health case. A single hit that takes health from
            // above 50 to 0 or below therefore goes straight to state 3, with no half-health
            // shake.
            if (health <= 0) {
                
                state = 3;
                
            } else if (aboveHalfHealth && health <= 50) {
                
                // aboveHalfHealth is a one-shot flag. The shake and three effects happen once, on
                // the first update with health in 1..50.
                aboveHalfHealth = false;
                stage.shake = 8;
                stage.effects.addElement(new Effect(stage, 0, super.x - 64, super.y, 0));
                stage.effects.addElement(new Effect(stage, 1, super.x, super.y, 0));
                stage.effects.addElement(new Effect(stage, 0, super.x + 64, super.y, 0));
            }
        }
        
        stateSwitch:
        switch (state) {
            
            // Only a still frame is chosen here. chooseAim sets the next state at its next
            // decision point.
            case 0: {
                
                switch (type) {
                    
                    case 1: {
                        
                        frame = pose;
                        break;
                    }
                    
                    case 3:
                    case 6:
                    case 7:
                    case 8: {
                        
                        frame = 0;
                        break;
                    }
                }
                
                break;
            }
            
            // move steps the boss one speed along dir on each update until chooseAim decides
            // again.
            case 1: {
                
                move();
                
                // Type 6 plays its move frame through once. When the animation reports it done,
                // the boss stops in state 0 with a screen shake, without waiting for the next
                // decision.
                if (type == 6) {
                    
                    animation.animate(frame, 1);
                    
                    if (animation.isDone(frame)) {
                        
                        state = 0;
                        stage.shake = 8;
                    }
                    // Returning here skips the trailing animate(frame, -1), so the frame is not
                    // advanced twice in one update.
                    return;
                }
                
                break;
            }
            
            // attack only counts down until cooldown reaches 0, so a boss held in this state fires
            // once every 20 updates.
            case 2: {
                
                attack();
                
                break;
            }
            
            case 3: {
                
                // Each type shows one fixed death frame, except type 1, which keeps the pose it
                // had.
                switch (type) {
                    
                    case 1: {
                        
                        frame = pose;
                        break;
                    }
                    
                    case 3: {
                        
                        frame = 2;
                        break;
                    }
                    
                    case 6: {
                        
                        frame = 3;
                        break;
                    }
                    
                    case 7: {
                        
                        frame = 0;
                        
                        break;
                    }
                    
                    // Type 8 advances its death frame and returns, which skips the trailing
                    // animate(frame, -1). Its timing is the same as the shared sequence below.
                    case 8: {
                        
                        frame = 3;
                        animation.animate(frame, 1);
                        
                        switch (deathTicks) {
                            
                            case 0:
                            case 5:
                            case 10:
                            case 15:
                            case 20:
                            case 25:
                                
                                stage.shake = 8;
                                
                                stage.player.delay = 6;
                                stage.player.canMove = false;
                                stage.player.canShoot = false;
                                
                                // In each burst, effect kind 1 sits at the centre of the top and
                                // middle rows and at both bottom corners. Kind 0 fills the rest of
                                // the grid.
                                stage.effects.addElement(new Effect(stage, 0, super.x - 64, super.y - 64, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x - 32, super.y - 64, 0));
                                stage.effects.addElement(new Effect(stage, 1, super.x, super.y - 64, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x + 32, super.y - 64, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x + 64, super.y - 64, 0));
                                
                                stage.effects.addElement(new Effect(stage, 0, super.x - 64, super.y - 32, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x - 32, super.y - 32, 0));
                                stage.effects.addElement(new Effect(stage, 1, super.x, super.y - 32, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x + 32, super.y - 32, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x + 64, super.y - 32, 0));
                                
                                stage.effects.addElement(new Effect(stage, 1, super.x - 64, super.y, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x - 32, super.y, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x, super.y, 0));
                                stage.effects.addElement(new Effect(stage, 0, super.x + 32, super.y, 0));
                                stage.effects.addElement(new Effect(stage, 1, super.x + 64, super.y, 0));
                                
                                break;
                            
                            case 31:
                                
                                // endBossFight runs while this boss is still in stage.bosses,
                                // because die removes it afterwards.
                                stage.endBossFight();
                                die();
                                
                                return;
                        }
                        
                        // This is reached for every deathTicks value except 31, so the counter
                        // steps from 0 to 31, one per update.
                        deathTicks++;
                        
                        return;
                    }
                }
                
                // deathTicks is the death timer, and it is only incremented in state
                // 3. Bursts at 0, 5, ..., 25 give six blasts. Each is a 5 by 3 grid spaced 32 px,
                // reaching from the bottom edge to 64 px above it, and each freezes the player. At
                // 31 the fight ends, so death lasts 32 updates.
                switch (deathTicks) {
                    
                    case 0:
                    case 5:
                    case 10:
                    case 15:
                    case 20:
                    case 25:
                        
                        stage.shake = 8;
                        
                        stage.player.delay = 6;
                        stage.player.canMove = false;
                        stage.player.canShoot = false;
                        
                        stage.effects.addElement(new Effect(stage, 0, super.x - 64, super.y - 64, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x - 32, super.y - 64, 0));
                        stage.effects.addElement(new Effect(stage, 1, super.x, super.y - 64, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x + 32, super.y - 64, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x + 64, super.y - 64, 0));
                        
                        stage.effects.addElement(new Effect(stage, 0, super.x - 64, super.y - 32, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x - 32, super.y - 32, 0));
                        stage.effects.addElement(new Effect(stage, 1, super.x, super.y - 32, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x + 32, super.y - 32, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x + 64, super.y - 32, 0));
                        
                        stage.effects.addElement(new Effect(stage, 1, super.x - 64, super.y, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x - 32, super.y, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x, super.y, 0));
                        stage.effects.addElement(new Effect(stage, 0, super.x + 32, super.y, 0));
                        stage.effects.addElement(new Effect(stage, 1, super.x + 64, super.y, 0));
                        
                        break;
                    
                    case 31:
                        
                        stage.endBossFight();
                        die();
                        
                        // Leaving the state switch skips the increment, but the trailing
                        // animate(frame, -1) still runs after die().
                        break stateSwitch;
                }
                
                deathTicks++;
                
                break;
            }
            
            // On the update that sets state 4, chooseAim has just reset tick to 0. This case
            // therefore first sees tick 0, and each later update sees tick one higher.
            case 4: {
                
                switch (type) {
                    
                    // Type 3 adds 40 to y on ticks 0..4 and subtracts 40 on ticks 5..9, 200 px
                    // each way with no net change. At tick 10 it goes to state 0.
                    case 3: {
                        
                        frame = 1;
                        if (tick < 5) {
                            
                            super.y += 40;
                            break;
                        }
                        
                        if (tick < 10) {
                            
                            super.y -= 40;
                            break;
                        }
                        
                        state = 0;
                        
                        break;
                    }
                    
                    // Type 8 subtracts 120 from y over ticks 0..2. At tick 3 it places the shadow
                    // at the player's x, 16 px below the top of the view. Over ticks 4..15 it
                    // moves the shadow 192 px in 16 px steps. It adds the 120 back over ticks
                    // 16..18 and goes to state 0 at tick 19.
                    case 8: {
                        
                        frame = 1;
                        if (tick < 3) {
                            
                            super.y -= 40;
                        } else if (tick == 3) {
                            
                            shadowX = stage.player.x;
                            shadowY = stage.map.cameraY + 16;
                        } else if (tick < 16) {
                            
                            // Six blasts, each 32 px above the shadow's position at that tick. The
                            // position is read before this tick's 16 px step.
                            if (tick == 5 || tick == 7 || tick == 9 || tick == 11 || tick == 13 || tick == 15) {
                                
                                stage.shake = 8;
                                stage.effects.addElement(new Effect(stage, 3, shadowX, shadowY - 32, 2));
                            }
                            
                            shadowY += 16;
                        } else if (tick < 19) {
                            
                            super.y += 40;
                        } else {
                            
                            state = 0;
                        }
                    }
                }
                
                break;
            }
        }
        
        animation.animate(frame, -1);
    }
    
    /**
     * Picks the moving frame for the type, then moves one speed along dir. For example, type 1
     * with pose 3 shows frame 8, and with dir 2 and speed 2 its x drops by 2.
     */
    private void move() {
        
        switch (type) {
            
            case 1: {
                
                frame = pose + 5;
                
                break;
            }
            
            case 3:
            case 7: {
                
                frame = 0;
                
                break;
            }
            
            case 6: {
                
                frame = 1;
                
                break;
            }
            
            case 8: {
                
                frame = 1;
                
                break;
            }
        }
        
        switch (dir) {
            
            case 0: {
                
                super.y -= speed;
                
                break;
            }
            
            case 1: {
                
                super.y += speed;
                
                break;
            }
            
            case 2: {
                
                super.x -= speed;
                
                break;
            }
            
            case 3: {
                
                super.x += speed;
                
                break;
            }
        }
    }
    
    /**
     * Each call with cooldown above 0 only decrements it. At 0, cooldown is reset to 19 and the
     * type's volley is spawned, so firing repeats every 20 calls: one firing call plus 19
     * countdown calls. Each case also sets the attack frame. The last Projectile argument is the
     * direction held in projectileDir, and 1, 5 and 7 recur across the volleys.
     */
    private void attack() {
        
        if (cooldown > 0) {
            
            --cooldown;
            
        } else {
            
            cooldown = 19;
            int projectileX = 0;
            int projectileY = 0;
            int projectileType = 0;
            int projectileDir = 0;
            
            switch (type) {
                
                // Type 1 always fires two shots: one of kind 10 straight from 20 px below y, and
                // one of kind 5 from a point and direction that depend on its current pose.
                case 1: {
                    
                    frame = pose;
                    stage.projectiles.addElement(new Projectile(stage, 0xa, 1, super.x, super.y + 20, 1));
                    // poseTable holds only 0..4, so one of these cases always sets the second
                    // shot's point and direction.
                    switch (pose) {
                        
                        case 0: {
                            
                            projectileX = super.x + 11;
                            projectileY = super.y + 30;
                            projectileDir = 1;
                            
                            break;
                        }
                        
                        case 1: {
                            
                            projectileX = super.x - 80;
                            projectileY = super.y - 55;
                            projectileDir = 2;
                            
                            break;
                        }
                        
                        case 2: {
                            
                            projectileX = super.x + 108;
                            projectileY = super.y - 55;
                            projectileDir = 3;
                            
                            break;
                        }
                        
                        case 3: {
                            
                            projectileX = super.x - 53;
                            projectileY = super.y + 18;
                            projectileDir = 5;
                            
                            break;
                        }
                        
                        case 4: {
                            
                            projectileX = super.x + 88;
                            projectileY = super.y + 18;
                            projectileDir = 7;
                            
                            break;
                        }
                    }
                    
                    stage.projectiles.addElement(new Projectile(stage, 5, 1, projectileX, projectileY, projectileDir));
                    
                    return;
                }
                
                case 3: {
                    
                    frame = 1;
                    // A coin flip chooses between one kind-12 shot from 60 px above y and a spread
                    // of six kind-11 shots. The spread fires directions 1, 5 and 7 from each of
                    // two points 12 px either side of centre.
                    if (stage.random(2) == 0) {
                        
                        projectileX = super.x;
                        projectileY = super.y - 60;
                        stage.projectiles.addElement(new Projectile(stage, 0xc, 1, projectileX, projectileY, 1));
                    } else {
                        
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 12, super.y, 1));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 12, super.y, 5));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 12, super.y, 7));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 12, super.y, 1));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 12, super.y, 5));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 12, super.y, 7));
                    }
                    
                    return;
                }
                
                case 6: {
                    
                    frame = 2;
                    // Same pattern as type 3, with the points moved to 70 px and 43 px above y and
                    // the spread points 15 px either side of centre.
                    if (stage.random(2) == 0) {
                        
                        projectileX = super.x;
                        projectileY = super.y - 70;
                        stage.projectiles.addElement(new Projectile(stage, 0xc, 1, projectileX, projectileY, 1));
                    } else {
                        
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 15, super.y - 43, 1));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 15, super.y - 43, 5));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 15, super.y - 43, 7));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 15, super.y - 43, 1));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 15, super.y - 43, 5));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 15, super.y - 43, 7));
                    }
                    
                    return;
                }
                
                case 7: {
                    
                    frame = 0;
                    // Heads fires a kind-0 shot along the direction stored in pose (1, 5 or 7, set
                    // by chooseAim), plus four kind-11 shots from 26 px above y in alternating
                    // directions 5 and 7. Tails fires two kind-12 shots 40 px either side of
                    // centre.
                    if (stage.random(2) == 0) {
                        
                        projectileX = super.x;
                        projectileY = super.y + 10;
                        projectileDir = pose;
                        stage.projectiles.addElement(new Projectile(stage, 0x0, 1, projectileX, projectileY, projectileDir));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 56, super.y - 26, 5));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x - 22, super.y - 26, 7));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 22, super.y - 26, 5));
                        stage.projectiles.addElement(new Projectile(stage, 0xb, 1, super.x + 56, super.y - 26, 7));
                    } else {
                        
                        stage.projectiles.addElement(new Projectile(stage, 0xc, 1, super.x - 40, super.y, 1));
                        stage.projectiles.addElement(new Projectile(stage, 0xc, 1, super.x + 40, super.y, 1));
                    }
                    
                    return;
                }
                
                case 8: {
                    
                    frame = 0;
                    projectileX = super.x - 6;
                    projectileY = super.y - 15;
                    // Results 0 and 1 pick kinds 3 and 10 from 6 px left of centre and 15 px above
                    // y. Result 2 picks kind 4 from the centre, 20 px above y, and shows frame 2
                    // instead of 0.
                    switch (stage.random(3)) {
                        
                        case 0: {
                            
                            projectileType = 3;
                            
                            break;
                        }
                        
                        case 1: {
                            
                            projectileType = 10;
                            
                            break;
                        }
                        
                        case 2: {
                            
                            frame = 2;
                            projectileX = super.x;
                            projectileY = super.y - 20;
                            projectileType = 4;
                            
                            break;
                        }
                    }
                    
                    stage.projectiles.addElement(new Projectile(stage, projectileType, 1, projectileX, projectileY, 1));
                    
                    break;
                }
            }
        }
    }
    
    /**
     * Refreshes dir, and pose for types 1 and 7, from the offset to the player. It then advances
     * tick and, every 20 ticks, chooses between attacking and moving. dX = boss x − player x, so
     * dX > 0 means the player is to the left, which maps to dir 2 (lower x), toward the player.
     */
    private void chooseAim() {
        
        int dX = super.x - stage.player.x;
        int dY = super.y - stage.player.y;
        switch (type) {
            
            case 1: {
                
                // frameCounter runs 0..4 here, so the facing is refreshed on every fifth call.
                if (frameCounter == 4) {
                    
                    if (dX > 0) {
                        
                        dir = 2;
                    } else {
                        
                        dir = 3;
                    }
                    frameCounter = 0;
                } else {
                    
                    ++frameCounter;
                }
                
                // Read before tick is incremented, so tick is 0..99 here. For example, tick 45
                // gives poseTable[4], which is 0.
                pose = poseTable[tick / 10];
                
                break;
            }
            
            case 6: {
                
                // frameCounter runs 0..5 here, so re-aiming happens on every sixth call. The tests
                // run in order. Within 30 px horizontally, the boss moves sideways toward the
                // player. Otherwise, within 48 px vertically with y at least 48, it moves to lower
                // y. Otherwise, more than 80 px away vertically, it moves to higher y. If none of
                // these hold, dir is kept.
                if (frameCounter == 5) {
                    
                    if (Math.abs(dX) <= 30) {
                        
                        if (dX > 0) {
                            
                            dir = 2;
                        } else {
                            
                            dir = 3;
                        }
                    } else if (Math.abs(dY) < 48 && super.y >= 48) {
                        
                        dir = 0;
                    } else if (Math.abs(dY) > 80) {
                        
                        dir = 1;
                    }
                    
                    frameCounter = 0;
                } else {
                    
                    ++frameCounter;
                }
                
                break;
            }
            
            case 7: {
                
                if (frameCounter == 5) {
                    
                    if (dX > 0) {
                        
                        dir = 2;
                    } else {
                        
                        dir = 3;
                    }
                    // The result doubles as the direction of type 7's centre shot: 1 within 40 px,
                    // 5 when the player is to the left, 7 when the player is to the right.
                    if (Math.abs(dX) <= 40) {
                        
                        pose = 1;
                    } else if (dX > 0) {
                        
                        pose = 5;
                    } else {
                        
                        pose = 7;
                    }
                    
                    frameCounter = 0;
                } else {
                    
                    ++frameCounter;
                }
                
                break;
            }
            
            case 8: {
                
                // Type 8 re-aims on every call. It uses the same bands as type 6 but tests height
                // against the top of the view, and in the 48..80 band it switches to attacking at
                // once, unless it is in its state 4 leap.
                if (Math.abs(dX) <= 30) {
                    
                    if (dX > 0) {
                        
                        dir = 2;
                    } else {
                        
                        dir = 3;
                    }
                } else if (Math.abs(dY) < 48 && super.y - stage.map.cameraY >= 40) {
                    
                    dir = 0;
                } else if (Math.abs(dY) > 80) {
                    
                    dir = 1;
                } else if (state != 4) {
                    
                    state = 2;
                }
            }
        }
        
        // When tick wraps from 100 to 0, types 3 and 8 start the leap and skip the decision below.
        // Other types fall through to it, and since 0 % 20 == 0 they decide on this same call.
        ++tick;
        if (tick == 100) {
            
            tick = 0;
            if (type == 3 || type == 8) {
                
                state = 4;
                
                return;
            }
        }
        
        // Every 20 ticks the boss attacks if it is within one step (speed) of the player's x, or
        // on a coin flip; otherwise it moves. cooldown 0 makes attack fire in this same update,
        // because the state switch runs after chooseAim. For example, with speed 4 and dX 3 it
        // always attacks here.
        if (tick % 20 == 0) {
            
            if (Math.abs(dX) <= speed || stage.random(2) == 0) {
                
                cooldown = 0;
                state = 2;
            } else {
                
                state = 1;
                // Type 3 ignores the player when choosing a direction: left of x 120 it heads to
                // higher x, otherwise to lower x.
                if (type == 3) {
                    
                    if (super.x < 120) {
                        
                        dir = 3;
                    } else {
                        
                        dir = 2;
                    }
                }
            }
        }
    }
    
    /**
     * The boss box spans x − width/2 to x + width/2 and y − height to y. The argument rectangle
     * spans rectX to rectX + rectWidth and rectY − rectHeight to rectY, so rectY is its bottom.
     * The comparisons are strict, so shared edges do not count as contact. For example, type 1 at
     * x 120, y 80 covers x 46..194 and y 5..80.
     */
    public final boolean collidesRect(int rectX, int rectY, int rectWidth, int rectHeight) {
        
        if (rectX + rectWidth > super.x - super.width / 2 && rectX < super.x + super.width / 2 && rectY > super.y - super.height && rectY - rectHeight < super.y) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Tests the bullet's box, centred on posX and posY with half its width and height each way,
     * against the same boss box as collidesRect.
     */
    private boolean collidesBullet(Projectile bullet) {
        
        if (bullet.state == 1)
            return false;
        if (bullet.posX + bullet.width / 2 > super.x - super.width / 2 &&
                bullet.posX - bullet.width / 2 < super.x + super.width / 2 &&
                bullet.posY + bullet.height / 2 > super.y - super.height &&
                bullet.posY - bullet.height / 2 < super.y) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Treats the point as the centre of a 32 by 32 square and tests that square against the boss
     * box.
     */
    public final boolean collidesPoint(int pointX, int pointY) {
        
        if (pointX + 16 > super.x - super.width / 2 &&
                pointX - 16 < super.x + super.width / 2 &&
                pointY + 16 > super.y - super.height &&
                pointY - 16 < super.y) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Does nothing for bosses. Damage is applied by the projectile loop in update instead.
     */
    public final void onHit() {}
    
    /**
     * Takes this boss off stage.bosses and empties the stage's effect and projectile lists,
     * removing any death blasts still in them.
     */
    private void die() {
        
        shadowImage = null;
        stage.bosses.removeElement(this);
        stage.effects.removeAllElements();
        stage.projectiles.removeAllElements();
    }
}
