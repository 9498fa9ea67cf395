/*
 * Switches which fragment is visible in one container view by hiding the others and then adding or
 * showing the target, using the activity's support FragmentManager. Either constructor stores the
 * manager and container id, records the initial fragments and commits a replace with the first
 * one. The fragments list is the shared state. Each switch removes the target from it, hides every
 * other added fragment, then puts the target back, so index-based switching depends on the list's
 * order.
 */
package com.alverel.fragment.old

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

/**
 * fragment 切换
 */
class FragUtils<T : Fragment> {
    private var manager:FragmentManager?
    private var contentId:Int

    /**
     * Only fragments tracked here are hidden on a switch, so a fragment added to the container
     * some other way stays visible.
     */
    var fragments = ArrayList<Fragment>()


    /**
     * list[0] throws if the list is empty. The other entries are only tracked and are first added
     * when switched to.
     */
    constructor(a: FragmentActivity, list:ArrayList<T>, contentId:Int){
         manager = a.supportFragmentManager
         this.contentId = contentId

        val transaction = manager!!.beginTransaction()

        this.fragments.addAll(list)

        transaction.replace(contentId,list[0])

        transaction.commit()
    }

    constructor(a: FragmentActivity, fragment: T, contentId:Int){
        manager = a.supportFragmentManager
        this.contentId = contentId

        val transaction = manager!!.beginTransaction()

        fragments.add(fragment)

        transaction.replace(contentId,fragment)

        transaction.commit()
    }





    /**
     * Once dropped from the list, the fragment is no longer hidden by later switches.
     */
    fun remove(fragment: Fragment){
        val transaction = manager!!.beginTransaction()

        fragments.remove(fragment)

        transaction.remove(fragment)

        transaction.commit()
    }
    /**
     * Removing the target first keeps it out of the hide loop and avoids a duplicate entry.
     * Because it is then appended, it moves to the end: with [A,B,C], switch(A) leaves [B,C,A], so
     * index 0 now names B.
     */
    fun switch(targetFragment: Fragment):Boolean {
        /**
         * 避免重复切换
         */
        fragments.remove(targetFragment)

        val transaction = manager!!.beginTransaction()
        //隐藏其他，显示自己

        //未添加该fragment
        if (!targetFragment.isAdded) {
            //遍历其他添加到事务的frag
            for (i in 0..(fragments.size - 1)) {
                // Fragments never added yet need no hide; they are added on their first switch.
                if (fragments[i].isAdded) { //如果已经被添加了
                    transaction.hide(fragments[i])
                }
            }
            //对此添加
            transaction.add(contentId, targetFragment).commit()
        } else {
            for (i in 0..(fragments.size - 1)) {
                if (fragments[i].isAdded) {
                    transaction.hide(fragments[i])
                }
            }
            transaction.show(targetFragment).commit()
        }

        fragments.add(targetFragment)
        return true
    }


    /**
     * The index must lie in 0 until size, or the lookup throws before any transaction begins.
     */
    fun switch(index:Int ):Boolean {
        // The target goes back to its own index below, so an index keeps naming the same fragment.
        val targetFragment:Fragment  = fragments[index]
        /**
         * 避免重复切换
         */
        fragments.remove(targetFragment)

        val transaction = manager!!.beginTransaction()
        //隐藏其他，显示自己

        //未添加该fragment
        if (!targetFragment.isAdded) {
            //遍历其他添加到事务的frag
            for (i in 0..(fragments.size - 1)) {
                if (fragments[i].isAdded) { //如果已经被添加了
                    transaction.hide(fragments[i])
                }
            }
            //对此添加
            transaction.add(contentId, targetFragment).commit()
        } else {
            for (i in 0..(fragments.size - 1)) {
                if (fragments[i].isAdded) {
                    transaction.hide(fragments[i])
                }
            }
            transaction.show(targetFragment).commit()
        }

        // With [A,B,C], switch(1) removes B to give [A,C], and add(1,B) restores [A,B,C].
        fragments.add(index, targetFragment)
        return true
    }

    /**
     * Works like switch(Fragment), except that a first-time add goes on the back stack, so Back
     * reverses that transaction. Showing an already added fragment is not recorded on the back
     * stack.
     */
    fun switchFragmentWithStack(targetFragment: Fragment){
        fragments.remove(targetFragment)

        val transaction = manager!!.beginTransaction()
        //隐藏其他，显示自己

        //未添加该fragment
        if (!targetFragment.isAdded) {
            //遍历其他添加到事务的frag
            for (i in 0..(fragments.size-1)) {
                if (fragments[i].isAdded) { //如果已经被添加了
                    transaction.hide(fragments[i])
                }
            }
            //对此添加
            transaction.add(contentId,targetFragment).
                    addToBackStack(null).commit()
        }
        else{
            for (i in 0..(fragments.size -1)) {
                if (fragments[i].isAdded) {
                    transaction.hide(fragments[i])
                }
            }
            transaction.show(targetFragment).commit()
        }
        fragments.add(targetFragment)

    }

}
