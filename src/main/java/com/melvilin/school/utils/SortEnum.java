/*
 * Named comparators for sorting lessons, lesson members, members, devices and courseware, applied
 * through Collections.sort by SortUtils. Each constant stores one Comparator over a single element
 * type. getComparator hands it out untyped, so the caller must pair a constant with a list of that
 * type, or a ClassCastException surfaces during sorting. DESC variants compare rhs against lhs,
 * which puts larger values first. Only the sign of each result matters to the sort.
 */
package com.melvilin.school.utils;

import android.text.TextUtils;

import com.melvilin.school.activity.home.courseware.model.Courseware;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;

import java.util.Comparator;

public enum  SortEnum{
    LESSON4MEMBER_MATCH_DEVICE(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            // Entries with a member come before those without: a null rhs member returns a
            // negative value, which keeps lhs first.
            Member lhsMember = lhs.getMember();
            Member rhsMember = rhs.getMember();

            if (lhsMember == null && rhsMember == null) {
                return 0;
            }else if (rhsMember == null) {
                return -3;
            }else if (lhsMember == null) {
                return 1;
            }

            // Ordered by department name descending, then gender descending, then member code
            // descending. For example, lhs "A" and rhs "B" give a positive compareToIgnoreCase,
            // which returns 3 and puts "B" first.
            int res = rhsMember.getDept_name().compareToIgnoreCase(lhsMember.getDept_name());

            if (res != 0) {
                return res > 0 ? 3 : -1;
            } else {

                res = rhsMember.getMember_gender() - lhsMember.getMember_gender();
                if (res != 0) {
                    return res > 0 ? 2 : -2;
                } else {
                    res = rhsMember.getMember_code().compareToIgnoreCase(lhsMember.getMember_code());
                    if (res != 0) {
                        return res > 0 ? 1 : -3;
                    }
                }

            }

            return 0;
        }
    }),

    LESSON_DEPT_DESC(new Comparator<Lesson>() {

        @Override
        public int compare(Lesson lhs, Lesson rhs) {

            // TextUtils.isEmpty treats null and "" alike, so lessons with no department name sort
            // last here and in LESSON_DEPT_ASC.
            if(TextUtils.isEmpty(rhs.getDept_name()) && TextUtils.isEmpty(lhs.getDept_name())) return 0;
            if(TextUtils.isEmpty(rhs.getDept_name())) return -1;
            if(TextUtils.isEmpty(lhs.getDept_name())) return 1;
            return rhs.getDept_name().compareToIgnoreCase(lhs.getDept_name());
        }
    }),

    LESSON_DEPT_ASC(new Comparator<Lesson>() {

        @Override
        public int compare(Lesson lhs, Lesson rhs) {

            if(TextUtils.isEmpty(rhs.getDept_name()) && TextUtils.isEmpty(lhs.getDept_name())) return 0;
            if(TextUtils.isEmpty(rhs.getDept_name())) return -1;
            if(TextUtils.isEmpty(lhs.getDept_name())) return 1;
            return lhs.getDept_name().compareToIgnoreCase(rhs.getDept_name());
        }
    }),

    LESSON_START_TIME_DESC(new Comparator<Lesson>() {

        @Override
        public int compare(Lesson lhs, Lesson rhs) {

            // The difference stays a long and only its sign is returned, so large millisecond gaps
            // cannot wrap around. Both start times must be non-null. The latest start comes first.
            long res = rhs.getStart_time().getTime() - lhs.getStart_time().getTime();

            if(res == 0){
                return 0;
            }

            return rhs.getStart_time().getTime() - lhs.getStart_time().getTime() > 0 ? 1 : -1;
        }
    }),

    LESSON_START_TIME_ASC(new Comparator<Lesson>() {

        @Override
        public int compare(Lesson lhs, Lesson rhs) {

            // Same long comparison with the signs swapped, so the earliest start comes first.
            long res = rhs.getStart_time().getTime() - lhs.getStart_time().getTime();

            if(res == 0){
                return 0;
            }

            return rhs.getStart_time().getTime() - lhs.getStart_time().getTime() > 0 ? -1 : 1;
        }
    }),

    LESSON_COURSE_DESC(new Comparator<Lesson>() {

        @Override
        public int compare(Lesson lhs, Lesson rhs) {

            // Higher course_type first; the ASC variant below flips the sign.
            int res = rhs.getCourse_type() - lhs.getCourse_type();

            if(res == 0){
                return 0;
            }

            return rhs.getCourse_type() - lhs.getCourse_type() > 0 ? 1 : -1;
        }
    }),

    LESSON_COURSE_ASC(new Comparator<Lesson>() {

        @Override
        public int compare(Lesson lhs, Lesson rhs) {

            int res = rhs.getCourse_type() - lhs.getCourse_type();

            if(res == 0){
                return 0;
            }

            return rhs.getCourse_type() - lhs.getCourse_type() > 0 ? -1 : 1;
        }
    }),

    LESSON4MEMBER_DEVICE_CODE_DESC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            // Entries without a device object sort last in both device-code orders; otherwise
            // codes compare case-insensitively, descending here.
            if(rhs.getDevice4Obj() != null && lhs.getDevice4Obj() == null) return 1;
            if(rhs.getDevice4Obj() == null && lhs.getDevice4Obj() != null) return -1;
            if(rhs.getDevice4Obj() == null && lhs.getDevice4Obj() == null) return 0;

            return rhs.getDevice4Obj().getDevice_code().compareToIgnoreCase(lhs.getDevice4Obj().getDevice_code());
        }
    }),

    LESSON4MEMBER_DEVICE_CODE_ASC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            if(rhs.getDevice4Obj() != null && lhs.getDevice4Obj() == null) return 1;
            if(rhs.getDevice4Obj() == null && lhs.getDevice4Obj() != null) return -1;
            if(rhs.getDevice4Obj() == null && lhs.getDevice4Obj() == null) return 0;

            return lhs.getDevice4Obj().getDevice_code().compareToIgnoreCase(rhs.getDevice4Obj().getDevice_code());
        }
    }),

    LESSON4MEMBER_HEART_DESC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            // Higher heart value first; the ASC constant flips the returned sign.
            int res = rhs.getHeartValue() - lhs.getHeartValue();

            if(res == 0){
                return 0;
            }

            return rhs.getHeartValue() - lhs.getHeartValue() > 0 ? 1 : -1;
        }
    }),

    LESSON4MEMBER_HEART_ASC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            int res = rhs.getHeartValue() - lhs.getHeartValue();

            if(res == 0){
                return 0;
            }

            return rhs.getHeartValue() - lhs.getHeartValue() > 0 ? -1 : 1;
        }
    }),

    LESSON4MEMBER_NAME_DESC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            // getMember4Obj is dereferenced directly, so every entry needs a member object with a
            // name; names compare ignoring case.
            return rhs.getMember4Obj().getMember_name().compareToIgnoreCase(lhs.getMember4Obj().getMember_name());

        }
    }),

    LESSON4MEMBER_NAME_ASC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            return lhs.getMember4Obj().getMember_name().compareToIgnoreCase(rhs.getMember4Obj().getMember_name());
        }
    }),

    LESSON4MEMBER_REACH_TIME_ASC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            // Only the sign of the difference is used; ASC places the smaller reach time first,
            // and DESC below places the larger one first.
            float res = rhs.getReach_time() - lhs.getReach_time();

            if(res == 0){
                return 0;
            }

            return rhs.getReach_time() - lhs.getReach_time() > 0 ? -1 : 1;
        }
    }),

    LESSON4MEMBER_REACH_TIME_DESC(new Comparator<Lesson4Member>() {

        @Override
        public int compare(Lesson4Member lhs, Lesson4Member rhs) {

            float res = rhs.getReach_time() - lhs.getReach_time();

            if(res == 0){
                return 0;
            }

            return rhs.getReach_time() - lhs.getReach_time() > 0 ? 1 : -1;
        }
    }),

    MEMBER_NUMBER_DESC(new Comparator<Member>() {

        @Override
        public int compare(Member lhs, Member rhs) {
            // Member codes compare as text ignoring case, so "10" sorts before "9" in ascending
            // order.
            return rhs.getMember_code().compareToIgnoreCase(lhs.getMember_code());
        }
    }),

    MEMBER_NUMBER_ASC(new Comparator<Member>() {

        @Override
        public int compare(Member lhs, Member rhs) {
            return lhs.getMember_code().compareToIgnoreCase(rhs.getMember_code());
        }
    }),

    MEMBER_SEX_DESC(new Comparator<Member>() {

        @Override
        public int compare(Member member1, Member member2) {

            // Only whether the difference is zero is taken from res; the returned sign comes from
            // member2 minus member1, which places the higher gender value first.
            int res = member1.getMember_gender() - member2.getMember_gender();

            if(res == 0){
                return 0;
            }

            return member2.getMember_gender() - member1.getMember_gender() > 0 ? 1 : -1;
        }
    }),

    MEMBER_SEX_ASC(new Comparator<Member>() {

        @Override
        public int compare(Member lhs, Member rhs) {

            int res = lhs.getMember_gender() - rhs.getMember_gender();

            if(res == 0){
                return 0;
            }

            return lhs.getMember_gender() - rhs.getMember_gender() > 0 ? 1 : -1;
        }
    }),

    DEVICE_NUMBER_DESC(new Comparator<Device>() {

        @Override
        public int compare(Device device1, Device device2) {
            // Device codes, like member codes, compare as case-insensitive text rather than as
            // numbers.
            return device2.getDevice_code().compareToIgnoreCase(device1.getDevice_code());

        }
    }),

    DEVICE_NUMBER_ASC(new Comparator<Device>() {

        @Override
        public int compare(Device lhs, Device rhs) {
            return lhs.getDevice_code().compareToIgnoreCase(rhs.getDevice_code());

        }
    }),

    DEVICE_ID_DESC(new Comparator<Device>() {

        @Override
        public int compare(Device device1, Device device2) {
            // Factory ids compare the same way, descending here.
            return device2.getDevice_factory_id().compareToIgnoreCase(device1.getDevice_factory_id());

        }
    }),

    DEVICE_ID_ASC(new Comparator<Device>() {

        @Override
        public int compare(Device lhs, Device rhs) {
            return lhs.getDevice_factory_id().compareToIgnoreCase(rhs.getDevice_factory_id());

        }
    }),

    COURSEWARE_NAME_DESC(new Comparator<Courseware>() {

        @Override
        public int compare(Courseware lhs, Courseware rhs) {
            // Courseware file names compare ignoring case; DESC puts "Z" before "A".
            return rhs.getFile_name().compareToIgnoreCase(lhs.getFile_name());

        }
    }),
    COURSEWARE_NAME_ASC(new Comparator<Courseware>() {

        @Override
        public int compare(Courseware lhs, Courseware rhs) {

            return lhs.getFile_name().compareToIgnoreCase(rhs.getFile_name());
        }
    }),

    COURSEWARE_TIME_DESC(new Comparator<Courseware>() {

        @Override
        public int compare(Courseware lhs, Courseware rhs) {

            // Larger last_modified values come first: lhs 2000 against rhs 1000 gives a positive
            // difference and returns -1, which keeps the newer lhs ahead.
            if(lhs.getLast_modified()-rhs.getLast_modified()==0){
                return 0;
            }

            return lhs.getLast_modified()-rhs.getLast_modified()>0?-1:1;

        }
    }),

    COURSEWARE_TIME_ASC(new Comparator<Courseware>() {

        @Override
        public int compare(Courseware lhs, Courseware rhs) {

            if(lhs.getLast_modified()-rhs.getLast_modified()==0){
                return 0;
            }

            // ASC returns the difference's sign directly, so the oldest file comes first.
            return lhs.getLast_modified()-rhs.getLast_modified()>0?1:-1;

        }
    }),

    ;

    /**
     * Set once by the constructor and held untyped, so one enum can carry comparators for
     * different element types.
     */
    Comparator<?> mComparator = null;


    SortEnum(Comparator<?> comparator) {
        mComparator = comparator;
    }

    /**
     * SortUtils casts this to the list's element type without a check.
     */
    public Comparator<?> getComparator() {
        return mComparator;
    }
}
