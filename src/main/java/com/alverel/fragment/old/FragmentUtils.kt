/*
 * Keeps an ordered list of fragments that share one container view in a FragmentActivity, and
 * changes which of them is visible through fragment transactions. Each constructor places one
 * fragment in the container with replace and stores the manager, activity and container id that
 * later calls rely on. The switch methods hide every listed fragment that is already added, then
 * either add the target or show it, so the other fragments stay alive rather than being destroyed.
 * The one-argument switch and switchFragmentWithStack move the target to the end of the list,
 * while replace swaps the container's content outright.
 */
package com.alverel.fragment.old

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

/**
 * Desc 在fragment复用的时候有用，直接一个构造函数搞定
 */
class FragmentUtils<T : Fragment> {
    /**
     * Order matters: switch(T) and switchFragmentWithStack move their target to the end, and every
     * hide loop walks all entries.
     */
    var fragments: ArrayList<T> = arrayListOf()
    private var manager: FragmentManager? = null
    private var contentId: Int = 0
    /**
     * Uses commit(), which throws if the activity has already saved its state, unlike the list
     * constructor.
     */
    constructor(act_: FragmentActivity, fragment: T, contentId: Int) {
        act = act_
        this.manager = act_.supportFragmentManager
        this.contentId = contentId
        val transition = manager!!.beginTransaction()
        fragments.add(fragment)
        transition.replace(contentId, fragment)
        transition.commit()
    }

    /**
     * An empty list throws at list[0]. Only the first entry is attached; the rest are just
     * recorded until a switch adds them. commitAllowingStateLoss commits even after state is
     * saved, and the change may be lost on restore.
     */
    constructor(act_: FragmentActivity, list: ArrayList<T>, contentId: Int) {
        act = act_
        this.manager = act_.supportFragmentManager
        this.contentId = contentId
        val transition = manager!!.beginTransaction()
        fragments.addAll(list)
        transition.replace(contentId, list[0])
        transition.commitAllowingStateLoss()
    }

    /**
     * 移除fragment
     */
    fun remove(fragment: T) {
        // The fragment leaves both the list and the container in one transaction.
        val transition = manager!!.beginTransaction()
        fragments.remove(fragment)
        transition.remove(fragment)
        transition.commit()
    }
    /**
     * Set by both constructors before any method can run; only replace reads it.
     */
    private lateinit var act:FragmentActivity
    /**
     * Desc 切换Fragment，需要fragment实例化
     */
    fun switch(targetFragment: T): Boolean {
         //先从列表中移除
        fragments.remove(targetFragment)
        // Removing the target first keeps the hide loop from hiding it. Example: list [A,B,C] and
        // switch(B) gives [A,C] during the loop, so A and C are hidden, B is shown, and the list
        // ends as [A,C,B].
        val transaction_ = manager!!.beginTransaction()

        if (!targetFragment.isAdded) { // 先判断是否被add过
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            // A target never added is attached here, with no back-stack entry.
            transaction_.add(contentId, targetFragment).commit() // 隐藏当前的fragment，add下一个到Activity中
        }else{
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.show(targetFragment).commit() // 显示目标fragment
        }
        // 添加到最后面
        fragments.add(targetFragment)
        return true
    }


    /**
     * The callback gets the new transaction before any hide, add or show is queued, so settings
     * like custom animations apply to them. This overload does not reorder the list.
     */
    fun switch(targetFragment: T,getTransaction:(FragmentTransaction)->Unit): Boolean {
        val transaction_ = manager!!.beginTransaction()
        getTransaction.invoke(transaction_)
        if (!targetFragment.isAdded) { // 先判断是否被add过
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.add(contentId, targetFragment).commit() // 隐藏当前的fragment，add下一个到Activity中
        }else{
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.show(targetFragment).commit() // 显示目标fragment
        }

        return true
    }


    /**
     * index must be in 0 until fragments.size or this throws; the list order is left unchanged.
     */
    fun switch(index:Int): Boolean {
        val targetFragment:Fragment = fragments[index]
        val transaction_ = manager!!.beginTransaction()

        if (!targetFragment.isAdded) { // 先判断是否被add过
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.add(contentId, targetFragment).commit() // 隐藏当前的fragment，add下一个到Activity中
        }else{
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.show(targetFragment).commit() // 显示目标fragment
        }

        return true
    }

    /**
     * Same as switch(index) but lets the caller configure the transaction first.
     */
    fun switch(index:Int,getTransaction:(FragmentTransaction)->Unit): Boolean {
        val targetFragment:Fragment = fragments[index]
        val transaction_ = manager!!.beginTransaction()
        getTransaction.invoke(transaction_)
        if (!targetFragment.isAdded) { // 先判断是否被add过
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.add(contentId, targetFragment).commit() // 隐藏当前的fragment，add下一个到Activity中
        }else{
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.show(targetFragment).commit() // 显示目标fragment
        }

        return true
    }

    fun switchFragmentWithStack(targetFragment: T) {
        //先从列表中移除
        fragments.remove(targetFragment)
        val transaction_ = manager!!.beginTransaction()

        if (!targetFragment.isAdded) { // 先判断是否被add过
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            // Only a first-time add goes on the back stack, so Back undoes that add. The show
            // branch below pushes nothing.
            transaction_.add(contentId, targetFragment).addToBackStack(null).commit() // 隐藏当前的fragment，add下一个到Activity中
        }else{
            for(i in 0 until fragments.size)
                if (fragments[i].isAdded)
                    transaction_.hide(fragments[i]) // 隐藏当前的fragment

            transaction_.show(targetFragment).commit() // 显示目标fragment
        }
        // 添加到最后面
        fragments.add(targetFragment)
    }

    /**
     * Goes through act's manager, not the stored one. With back stack on, the class's simple name
     * serves as both fragment tag and back-stack entry name, so it can be found or popped by that
     * name.
     */
    fun replace(target: Fragment, isAddToBackStack: Boolean,getTransaction:(FragmentTransaction)->Unit) {
        val transaction = act.supportFragmentManager.beginTransaction()
        getTransaction.invoke(transaction)
        if (isAddToBackStack) {
            transaction.replace(contentId, target, target.javaClass.simpleName)
            transaction.addToBackStack(target.javaClass.simpleName)
        } else {
            transaction.replace(contentId, target)
        }
        transaction.commit()
    }
}
