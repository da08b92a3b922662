// Stand-in for the player SDK's renderer type: what draws the decoded video into the player view.
package app.player

interface VideoRender
